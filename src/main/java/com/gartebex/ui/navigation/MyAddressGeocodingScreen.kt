/*
 * Delegates fragment creation to GeocodingFragment.newInstance and passes the GeocodingScreenData
 * through, which may be null.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class MyAddressGeocodingScreen(private val geocodingScreenData: GeocodingScreenData? = null) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return GeocodingFragment.newInstance(geocodingScreenData)
    }
}
