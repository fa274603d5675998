/*
 * Router screen whose getFragment creates a fresh BonusInfoFragment, passing no arguments and
 * holding no state.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.bonuses.typeVip.bonusInfo.BonusInfoFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class BonusInfoScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return BonusInfoFragment()
    }
}
