/*
 * Packs one of three deferred jobs into a single Rx Action: saving an address through the
 * repository, handing a push message to the messaging service, or sending route points to a map
 * presenter's view. Each constructor fixes kind and stores its two arguments untyped in first and
 * second. run() then casts them back according to kind.
 */
package app.data

import app.entity.SavedAddress
import app.model2.GeoPoint
import io.reactivex.rxjava3.functions.Action
import com.google.firebase.messaging.RemoteMessage
import com.gartebex.services.GarteBexFirebaseMessagingService
import com.gartebex.ui.common.map.MapPresenter

// Runs one of three actions, chosen by [kind] in the constructor.
class TaskRunnable : Action {

    /**
     * Each constructor sets 0, 1 or 2; run() handles every value other than 0 and 1 as the route
     * case.
     */
    val kind: Int
    val first: Any
    val second: Any

    constructor(service: GarteBexFirebaseMessagingService, message: RemoteMessage) {
        kind = 1
        first = service
        second = message
    }

    constructor(addressPositionList: List<GeoPoint>, presenter: MapPresenter<*>) {
        kind = 2
        first = addressPositionList
        second = presenter
    }

    constructor(repository: AddressRepository, myAddressRoomModel: SavedAddress) {
        kind = 0
        first = repository
        second = myAddressRoomModel
    }

    /**
     * The casts hold because the fields are only ever set together by the matching constructor.
     */
    override fun run() {
        when (kind) {
            0 -> (first as AddressRepository).saveMyAddress(second as SavedAddress)
            1 -> GarteBexFirebaseMessagingService.handleRemoteMessage(
                first as GarteBexFirebaseMessagingService,
                second as RemoteMessage
            )
            else -> {
                val addressPositionList = first as List<*>
                val presenter = second as MapPresenter<*>
                // Each point's list position is passed as its index, so the view updates the route
                // item at that same position.
                addressPositionList.forEachIndexed { index, item ->
                    presenter.viewState.updateRouteItem(index, item as GeoPoint)
                }
            }
        }
    }
}
