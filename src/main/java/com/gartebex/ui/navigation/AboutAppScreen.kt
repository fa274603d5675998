/*
 * Cicerone screen whose getFragment builds a new AboutAppFragment on each call.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.aboutApp.AboutAppFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class AboutAppScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return AboutAppFragment()
    }
}
