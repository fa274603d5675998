/*
 * Stateless router screen; getFragment builds a new BonusesTypeBasicFragment and attaches no
 * argument Bundle to it.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.bonuses.typeBasic.BonusesTypeBasicFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class BonusesTypeBasicScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return BonusesTypeBasicFragment()
    }
}
