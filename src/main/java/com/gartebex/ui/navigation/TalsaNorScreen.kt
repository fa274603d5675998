/*
 * Router screen whose getFragment returns a new TalsaNorFragment, leaving its arguments null.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import app.talsanor.TalsaNorFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class TalsaNorScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return TalsaNorFragment()
    }
}
