/*
 * Stateless router screen; getFragment builds a new BonusesTypeVipFragment and attaches no
 * argument Bundle, like BonusesTypeBasicScreen.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.bonuses.typeVip.BonusesTypeVipFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class BonusesTypeVipScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return BonusesTypeVipFragment()
    }
}
