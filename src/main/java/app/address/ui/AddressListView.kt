/*
 * Declares the commands a presenter sends to the address-selection screen, on top of Moxy's
 * MvpView and MapScreenView. Under the interface-wide AddToEndSingleStrategy, Moxy keeps only the
 * latest call of each method and replays it when a view attaches again. Methods marked
 * SkipStrategy, such as permission requests, closing, opening the map and one-off dialogs, reach
 * only a currently attached view and are never replayed.
 */
package app.address.ui

import app.model2.Driver
import app.model2.SavedAddress
import app.map.MapScreenView
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ui.pin.PinState

@StateStrategyType(AddToEndSingleStrategy::class)
interface AddressListView : MapScreenView, MvpView {

  fun setRefreshing(isRefreshing: Boolean)

  fun showAddresses(addresses: List<Driver>)

  /**
   * Skipped, so a recreated view does not get the saved addresses again unless the presenter sends
   * them anew.
   */
  @StateStrategyType(SkipStrategy::class)
  fun showMyAddresses(addresses: List<SavedAddress>?)

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun showLoading()

  fun hideProgress3()

  fun setButtonEnabled(isEnabled: Boolean)

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun showMessage3(message: String)

  @StateStrategyType(SkipStrategy::class)
  fun showAddressDetails(address: PinState)

  fun hideRefreshing()

  fun showError(message: String)

  @StateStrategyType(SkipStrategy::class)
  fun showRetry()

  fun hideRetry()

  fun hideContent()

  fun showContent()

  @StateStrategyType(SkipStrategy::class)
  fun showEmptyMessage()

  @StateStrategyType(AddToEndSingleStrategy::class)
  override fun hideLoading()

  fun hideDialog()

  fun showEmptyState()

  fun hideEmptyState()

  fun showSaveButton()

  fun hideSaveButton()

  fun showSearchResults()

  fun finishSelection()

  fun clearSearch()

  @StateStrategyType(SkipStrategy::class)
  fun openMap()

  @StateStrategyType(SkipStrategy::class)
  fun closeScreen()

  @StateStrategyType(SkipStrategy::class)
  fun showDialog()

  fun showMapPosition(x: Int, y: Int)

  @StateStrategyType(SkipStrategy::class)
  fun hideKeyboard()

  fun disableMyLocationButton()

  fun lockAcceptAndNavigationButtons()

  fun unlockAcceptAndNavigationButtons()

  @StateStrategyType(SkipStrategy::class)
  fun requestGeocodingPermission()

  @StateStrategyType(SkipStrategy::class)
  fun requestGpsPermission()
}
