/*
 * Shows a NoServiceZoneFragment, created fresh each time and given no arguments.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import app.servicezone.NoServiceZoneFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class NoServiceZoneOverlayScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return NoServiceZoneFragment()
    }
}
