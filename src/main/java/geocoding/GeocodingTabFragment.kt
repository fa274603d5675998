/*
 * Loads one list of addresses in the background, either recent ones from order history or saved
 * ones from favorites. It shows them through a GeocodingAdapter whose taps go to the host's
 * presenter. The tab and the map-row flag come from the arguments set by newInstance, and the
 * subscription lives until the view is destroyed.
 */
package geocoding

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.FavoritesApi
import app.api.OrderHistoryApi
import app.base.BaseFragment
import app.logging.ErrorLogger
import app.model2.ClientAddress
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import uz.onlinetaxi.client.R

/**
 * One tab of the address search screen: the addresses of past orders or the saved addresses.
 * The host GeocodingFragment's presenter handles a tap.
 */
class GeocodingTabFragment : BaseFragment() {

    /**
     * Both must be set before onViewCreated; reading an unset lateinit throws.
     */
    lateinit var historyUseCase: OrderHistoryApi
    lateinit var myAddressesUseCase: FavoritesApi

    private var disposable: Disposable? = null

    override fun getLayoutResId() = R.layout.fragment_geocoding_tab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws unless this fragment is a child of a GeocodingFragment.
        val host = parentFragment as GeocodingFragment
        val adapter = GeocodingAdapter(
            requireArguments().getBoolean(ARG_NEED_SEARCH_ON_MAP),
            { host.presenter.openSearchOnMap() }
        ) { host.presenter.onAddressSelected(it) }
        view.findViewById<RecyclerView>(R.id.geocodingTabRecyclerView)!!.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        // Tab 0 loads history; any other tab loads favorites and keeps only each entry's
        // clientAddress.
        val addresses: Single<List<ClientAddress>> =
            if (requireArguments().getInt(ARG_TAB) == TAB_RECENT) historyUseCase.loadHistory()
            else myAddressesUseCase.getFavorites().map { list -> list.map { it.clientAddress } }
        // Errors are only logged, which leaves the list empty and the empty-text visibility
        // unchanged.
        disposable = addresses
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                adapter.updateAddresses(list)
                view.findViewById<TextView>(R.id.geocodingTabEmptyTextView)!!.visibility =
                    if (list.isEmpty()) View.VISIBLE else View.GONE
            }, { ErrorLogger.log(it) })
    }

    /**
     * Disposing first stops a late result from touching the destroyed view.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        const val TAB_RECENT = 0
        private const val ARG_TAB = "tab"
        private const val ARG_NEED_SEARCH_ON_MAP = "needSearchOnMap"

        /**
         * Arguments survive fragment recreation, so the tab and flag are read back from them
         * rather than held in fields.
         */
        fun newInstance(tab: Int, needSearchOnMap: Boolean) = GeocodingTabFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TAB, tab)
                putBoolean(ARG_NEED_SEARCH_ON_MAP, needSearchOnMap)
            }
        }
    }
}
