/*
 * Router screen that returns a new BonusHistoryFragment with no arguments each time getFragment is
 * called.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class BonusHistoryScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return BonusHistoryFragment()
    }
}
