/*
 * Router screen whose getFragment returns a new SettingsFragment, leaving its arguments null.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.settings.SettingsFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class SettingsScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return SettingsFragment()
    }
}
