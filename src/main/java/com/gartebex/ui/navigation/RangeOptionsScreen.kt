/*
 * Router screen whose getFragment returns a new RangeOptionsFragment and leaves its arguments
 * null.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderOptions.RangeOptionsFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class RangeOptionsScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return RangeOptionsFragment()
    }
}
