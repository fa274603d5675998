/*
 * Router screen whose fragment is GeocodingFragment.newInstance of the optional geocoding data,
 * null by default; AddressDestinationScreen builds the same fragment.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class AddressDepartureScreen(private val geocodingScreenData: GeocodingScreenData? = null) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return GeocodingFragment.newInstance(geocodingScreenData)
    }
}
