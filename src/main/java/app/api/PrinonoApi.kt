/*
 * Groups the Prinono ticket calls: listing driver, client and history tickets; searching hits by
 * city; and creating, editing and deleting orders. Creating returns a Single of EpochMarker, while
 * editing and deleting return Completables.
 */
package app.api

import app.booking.model.NewOrderRequest
import app.model2.EpochMarker
import app.model2.NamedItem
import app.model2.RequestDriversTicketsParams
import app.model2.RideOrder
import app.model2.RideOrder2
import app.model2.RideOrderDetails
import app.model2.TripRequest
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface PrinonoApi {

    fun getDriversTickets(params: RequestDriversTicketsParams): Single<List<TripRequest>>

    /**
     * category may be null, while limit is required.
     */
    fun searchPrinonoHits(city: String, category: Long?, limit: Int): Single<List<NamedItem>>

    fun createPrinonoOrder(request: NewOrderRequest): Single<EpochMarker>

    fun deletePrinonoHistoryOrder(orderId: Long): Completable

    fun deletePrinonoOrder(orderId: Long): Completable

    fun editPrinonoOrder(orderId: Long, request: NewOrderRequest): Completable

    fun getClientTickets(): Single<List<RideOrder2>>

    fun getDriverTicket(orderId: Long, count: Long): Single<RideOrder>

    /**
     * Both id and page may be null.
     */
    fun getHistoryTickets(id: Long?, page: Int?): Single<List<RideOrderDetails>>

    fun getPrinonoStatus(): Single<Boolean>
}
