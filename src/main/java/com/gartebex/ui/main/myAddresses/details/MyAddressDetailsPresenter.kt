/*
 * Holds the saved address being edited and turns the fragment's actions into navigation and a
 * favorites update. The fragment sets the address, and it is shown again each time a view
 * attaches. Saving writes the four field values into the held address and calls updateFavorite. On
 * success or failure it navigates to the address list with an action that hides the keyboard, and
 * a failure is logged first. Without an address, goBack and saveAddress do nothing.
 */
package com.gartebex.ui.main.myAddresses.details

import app.api.FavoritesApi
import app.ui.extensions.runAndGoBack
import app.ui.extensions.runAndNavigateTo
import app.ui.extensions.runAndReplace
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.ui.navigation.MyAddressGeocodingScreen
import com.gartebex.ui.navigation.MyAddressScreen
import app.logging.ErrorLogger
import app.model2.SavedAddress
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import views.MyAddressDetailsView

@InjectViewState
class MyAddressDetailsPresenter(
    private val router: Router,
    private val myAddressesUseCase: FavoritesApi,
) :
    BasePresenter<MyAddressDetailsView>() {


    /**
     * Stays null until setMyAddress is called. While it is null, attachView, goBack and
     * saveAddress skip their work, and openAddressSearch passes null on.
     */
    private var myAddress: SavedAddress? = null

    override fun attachView(view: MyAddressDetailsView?) {
        super.attachView(view)
        myAddress?.let {
            viewState.showMyAddress(it)
        }
    }

    fun goBack() {
        myAddress?.let { favorite ->
            if (favorite.name.isEmpty()) {
                favorite.name = favorite.clientAddress.address.getDisplayPair().first
            }
            router.runAndGoBack(
                action = {
                    viewState.hideKeyboard()
                }
            )
        }
    }
    fun saveAddress(myAddressName: String, flat: String, entrance: String, comment: String) {
        myAddress?.let { favorite ->
            favorite.name = myAddressName
            favorite.clientAddress.details.flat = flat
            favorite.clientAddress.details.entrance = entrance
            favorite.clientAddress.details.comment = comment
            subscribe(
                myAddressesUseCase.updateFavorite(favorite),
                {
                    router.runAndNavigateTo(MyAddressScreen(), SuccessCloseViewAction(this))
                },
                {
                    ErrorLogger.log(it)
                    router.runAndNavigateTo(MyAddressScreen(), ErrorCloseViewAction(this))
                }
            )
        }
    }

    fun openAddressSearch() {
        val data = GeocodingScreenData(
            "myAddressGeocodingFragment",
            "myAddressDetailsFragment",
            myAddress = myAddress,
        )
        router.runAndReplace(
            MyAddressGeocodingScreen(data),
            action = {
                viewState.hideKeyboard()
            }
        )
    }

    fun setMyAddress(myAddress: SavedAddress) {
        this.myAddress = myAddress
    }
}
