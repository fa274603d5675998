package geocoding

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import uz.onlinetaxi.client.R

/**
 * The tabs under the search field while the query is empty: recent addresses and saved addresses.
 * A tap in either goes to the search screen's presenter, as a found address does.
 */
class GeocodingPagerAdapter(
    fragmentManager: FragmentManager,
    private val context: Context?,
    screenKey: String?,
    stubMode: Boolean,
    private val needSearchOnMap: Boolean
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment =
        GeocodingTabFragment.newInstance(position, needSearchOnMap)

    override fun getPageTitle(position: Int): CharSequence? = context?.getString(
        if (position == GeocodingTabFragment.TAB_RECENT) R.string.geocoding_tab_recent
        else R.string.geocoding_tab_my_addresses
    )
}
