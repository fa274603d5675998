/*
 * Router screen without parameters; getFragment returns a new TelronoFilterFragment and leaves its
 * arguments null.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.telrono.filterScreen.TelronoFilterFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class TelronoFilterScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return TelronoFilterFragment()
    }
}
