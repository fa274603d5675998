package app.api

import app.model2.ClientAddress
import app.model2.PickupPointInfo
import app.model2.SavedAddress
import app.model2.VisibleRectangle
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.x_2

interface FavoritesApi {

    fun removeFavorite(id: Long): Completable

    fun getFavorites(): x_2<List<SavedAddress>>

    fun getOrders(): x_2<List<ClientAddress>>

    fun searchAddresses(bounds: VisibleRectangle): x_2<List<PickupPointInfo>>

    /**
     * Takes app.data.model.SavedAddress, a different type from the app.model2.SavedAddress used by
     * getFavorites and updateFavorite.
     */
    fun saveAddress(address: app.data.model.SavedAddress): Completable

    fun updateFavorite(address: SavedAddress): Completable
}
