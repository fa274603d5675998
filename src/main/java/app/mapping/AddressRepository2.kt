/*
 * Implements FavoritesApi by passing every call to DataRepositoryImpl and reshaping the results.
 * Both saved-address reads fetch the same getMyAddresses result and keep one of its two lists.
 * Pickup search converts each point with toUiModel. Writes go through saveMyAddress, and
 * updateFavorite first turns the UI model into an app.entity.SavedAddress.
 */
package app.mapping

import app.api.FavoritesApi
import app.data.DataRepositoryImpl
import app.data.mapper.toAddressDto
import app.data.mapper.toUiModel
import app.model2.ClientAddress
import app.model2.PickupPointInfo
import app.model2.SavedAddress
import app.model2.VisibleRectangle
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class AddressRepository2(
    private val generalDataSource: DataRepositoryImpl
) : FavoritesApi {

    /**
     * The Completable from deleteMyAddress is returned unchanged, so its errors reach the caller.
     */
    override fun removeFavorite(id: Long): Completable = generalDataSource.deleteMyAddress(id)

    /** Get all saved addresses. */
    override fun getFavorites(): Single<List<SavedAddress>> =
        generalDataSource.getMyAddresses().map { addresses -> addresses.savedAddresses }

    /** Get the saved addresses as route points. */
    override fun getOrders(): Single<List<ClientAddress>> = with (generalDataSource) {
        // Uses the same getMyAddresses result as getFavorites but keeps clientAddresses instead.
        getMyAddresses().map { addresses -> addresses.clientAddresses }
    }

    /** Get the pickup points inside [mapRectangle]. */
    override fun searchAddresses(mapRectangle: VisibleRectangle): Single<List<PickupPointInfo>> =
        generalDataSource.getPickupPoints(mapRectangle).map {
            // The outer map works on the emitted list and the inner map converts each point, so an
            // empty list stays empty.
            it.map { point -> point.toUiModel() }
        }

    /** Save the address. */
    override fun saveAddress(myAddress: app.entity.SavedAddress): Completable =
        generalDataSource.saveMyAddress(myAddress)

    /** Convert [myAddress] to its stored form and save it. */
    override fun updateFavorite(myAddress: SavedAddress): Completable =
        saveAddress(
            app.entity.SavedAddress(
                id = myAddress.roomId,
                alias = myAddress.name,
                address = myAddress.clientAddress.address.toAddressDto(),
                comment = myAddress.clientAddress.details.comment,
                entrance = myAddress.clientAddress.details.entrance,
                flat = myAddress.clientAddress.details.flat,
                pickupPointId = myAddress.clientAddress.pickupPointId,
            )
        )
}
