/*
 * Returns a new ServiceNotSupportedFragment with no arguments each time Cicerone asks this screen
 * for its fragment.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import app.servicezone.ServiceNotSupportedFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ServiceNotSupportedOverlayScreen : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return ServiceNotSupportedFragment()
    }
}
