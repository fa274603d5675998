/*
 * Creates the Cicerone screen for SearchOnMapFragment and passes it the optional
 * SearchOnMapScreenData as a Parcelable under "searchOnMapScreen". When the data is null, the
 * fragment's arguments stay unset.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.searchOnMapScreen.SearchOnMapFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class SearchOnMapScreen(private val searchOnMapScreenData: SearchOnMapScreenData? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        val fragment: Fragment = SearchOnMapFragment()
        if (searchOnMapScreenData != null) {
            fragment.arguments = Bundle().apply {
                putParcelable("searchOnMapScreen", searchOnMapScreenData)
            }
        }
        return fragment
    }
}
