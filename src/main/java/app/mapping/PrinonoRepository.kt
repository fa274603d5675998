/*
 * Implements PrinonoApi as a thin adapter: each method makes exactly one call on the shared data
 * source. Where that call returns data, each DTO is mapped with toUiModel before it is emitted.
 * The Completable delete and edit operations are passed through unchanged, so their success and
 * errors are exactly those of the data source.
 */
package app.mapping

import app.api.PrinonoApi
import app.booking.model.NewOrderRequest
import app.data.DataRepositoryImpl
import app.data.mapper.toUiModel
import app.model2.EpochMarker
import app.model2.NamedItem
import app.model2.RequestDriversTicketsParams
import app.model2.RideOrder
import app.model2.RideOrder2
import app.model2.RideOrderDetails
import app.model2.TripRequest
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class PrinonoRepository(
    private val generalDataSource: DataRepositoryImpl
) : PrinonoApi {

    override fun getDriversTickets(requestDriversTicketsParams: RequestDriversTicketsParams): Single<List<TripRequest>> {
        val tickets = generalDataSource.getDriversTickets(requestDriversTicketsParams)
        return tickets.map { list -> list.map { it.toUiModel() } }
    }

    override fun searchPrinonoHits(pattern: String, page: Long?, size: Int): Single<List<NamedItem>> {
        // Paging arguments are forwarded as given; a null page is passed on, not replaced.
        val addresses = generalDataSource.searchAddresses(pattern, page, size)
        return addresses.map { list -> list.map { it.toUiModel() } }
    }

    override fun createPrinonoOrder(params: NewOrderRequest): Single<EpochMarker> {
        // Creating an order goes through getOrderTracking, and its result is mapped to an
        // EpochMarker.
        val tracking = generalDataSource.getOrderTracking(params)
        return tracking.map { it.toUiModel() }
    }

    override fun deletePrinonoHistoryOrder(id: Long): Completable {
        return generalDataSource.deletePrinonoHistoryOrder(id)
    }

    override fun deletePrinonoOrder(id: Long): Completable {
        return generalDataSource.deletePrinonoOrder(id)
    }

    override fun editPrinonoOrder(id: Long, params: NewOrderRequest): Completable {
        return generalDataSource.editPrinonoOrder(id, params)
    }

    override fun getClientTickets(): Single<List<RideOrder2>> {
        val tickets = generalDataSource.loadClientTickets()
        return tickets.map { list -> list.map { it.toUiModel() } }
    }

    override fun getDriverTicket(id: Long, page: Long): Single<RideOrder> {
        val ticketDetails = generalDataSource.getTicketDetails(id, page)
        return ticketDetails.map { it.toUiModel() }
    }

    override fun getHistoryTickets(page: Long?, size: Int?): Single<List<RideOrderDetails>> {
        // Trip history is read through getChatMessages with the given paging.
        val tripHistory = generalDataSource.getChatMessages(page, size)
        return tripHistory.map { list -> list.map { it.toUiModel() } }
    }

    override fun getPrinonoStatus(): Single<Boolean> {
        val settings = generalDataSource.getCountries()
        // Only the available flag of the getCountries result is emitted.
        return settings.map { it.available }
    }

}
