/*
 * Manages the client's saved addresses. Reads come back as Singles of lists, and removing, saving
 * and updating return Completables that report only success or an error.
 */
package app.api

import app.model2.ClientAddress
import app.model2.PickupPointInfo
import app.model2.SavedAddress
import app.model2.VisibleRectangle
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface FavoritesApi {

    fun removeFavorite(id: Long): Completable

    fun getFavorites(): Single<List<SavedAddress>>

    fun getOrders(): Single<List<ClientAddress>>

    /**
     * Searches inside the given VisibleRectangle bounds and emits the PickupPointInfo items found.
     */
    fun searchAddresses(bounds: VisibleRectangle): Single<List<PickupPointInfo>>

    /**
     * Takes app.entity.SavedAddress, a different type from the app.model2.SavedAddress used by
     * getFavorites and updateFavorite.
     */
    fun saveAddress(address: app.entity.SavedAddress): Completable

    fun updateFavorite(address: SavedAddress): Completable
}
