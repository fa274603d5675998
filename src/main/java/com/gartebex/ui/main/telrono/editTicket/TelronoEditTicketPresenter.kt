/*
 * Drives a ticket edit screen: it holds the ride request being edited and a separate date-time
 * holder, updates both from picker and dialog callbacks, and mirrors each change onto the
 * TicketView. setTicketModel must run before onFirstViewAttach, which seeds the time from the
 * clock, fills the view from the model and starts the address search pipeline. Origin and
 * destination searches and page loads all share one subject, and each request carries its own
 * callback that decides whether results replace or extend a list. saveTicket maps the request to a
 * Product, then creates or edits an order and navigates to My Orders or a fail screen.
 */
package com.gartebex.ui.main.telrono.editTicket

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.MyOrdersScreen
import app.ui.extensions.formatMinutesAsTime
import app.ui.extensions.isNetworkError
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.kotlin.Singles
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.math.BigDecimal
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.data.mapper.toAccountOrNull
import app.model2.DateTimeHolder
import app.model2.LoadPrinonoUiModel
import app.model2.NamedItem
import app.model2.Product
import app.model2.RideRequest
import moxy.InjectViewState
import app.address.FailScreenNavigator
import app.mapping.PaymentRepositoryImpl
import ru.terrakok.cicerone.Router
import ui.ticket.TicketView
import rxutil.logErrorAndComplete
import timber.log.Timber
import app.api.PrinonoApi
import app.api.ServiceUseCase

@InjectViewState
class TelronoEditTicketPresenter(
    private val router: Router,
    private val telronoUseCase: PrinonoApi,
    private val serviceUseCase: ServiceUseCase
) : BasePresenter<TicketView>() {
    /**
     * Initialised only in onFirstViewAttach; the time setters and pickers throw if they are called
     * before it.
     */
    private lateinit var ticketsTime: DateTimeHolder
    /**
     * Must be set through setTicketModel before onFirstViewAttach reads it.
     */
    private lateinit var ticketModel: RideRequest

    /**
     * Last query for each list, reused by the page loaders so that later pages follow the same
     * search.
     */
    private var addressOriginPattern = ""
    private var addressDestinationPattern = ""

    /**
     * A PublishSubject keeps nothing, so requests pushed before onFirstViewAttach subscribes are
     * lost.
     */
    private var addressSearchSubject = PublishSubject.create<LoadPrinonoUiModel>()

    fun setTicketModel(ticketModel: RideRequest) {
        this.ticketModel = ticketModel
    }

    fun applyTicketTime(year: Int, month: Int, day: Int) {
        ticketsTime.year = year
        ticketsTime.month = month
        ticketsTime.day = day

        ticketModel.desiredDateTime = ticketsTime.formatDate()
        viewState.setDayForTicket(month, day)
        viewState.readyForSaveTicket()
    }

    fun setDestinationAddress(prinonoAddress: NamedItem) {
        ticketModel.destination = prinonoAddress.name
        ticketModel.vehicleId = prinonoAddress.identifier
        viewState.setDestinationAddressForTicket(prinonoAddress.name)
        viewState.clearDestinationAddresses()
    }

    fun setOriginAddress(prinonoAddress: NamedItem) {
        ticketModel.origin = prinonoAddress.name
        ticketModel.passengerId = prinonoAddress.identifier
        viewState.setOriginAddressForTicket(prinonoAddress.name)
        viewState.clearOriginAddresses()
    }

    fun setPrice(price: BigDecimal) {
        ticketModel.cost = price
        // The full BigDecimal is shown, so 12.50 stays 12.50; the cast throws if serviceUseCase is
        // not a PaymentRepositoryImpl.
        viewState.setPriceForTicket("$price ${(serviceUseCase as PaymentRepositoryImpl).serviceName}")
    }

    fun setTicketNote(note: String?) {
        ticketModel.reference = note
        viewState.setTagsForTicket(note)
    }

    fun setTravelTime(hour: Int, minute: Int) {
        ticketsTime.hour = hour
        ticketsTime.minute = minute

        ticketModel.desiredDateTime = ticketsTime.formatDate()

        // For example, 9:05 gives 545 minutes for the formatter.
        val minutes = hour * 60 + minute
        viewState.setTimeForTicket(minutes.toLong().formatMinutesAsTime())
        viewState.readyForSaveTicket()
    }

    fun searchDestinations(pattern: String) {
        addressDestinationPattern = pattern
        // Page 0 with a callback that clears the list first, so a new query replaces earlier
        // results.
        val model = LoadPrinonoUiModel(0, pattern) {
            viewState.clearDestinationAddresses()
            viewState.insertDestinationAddresses(it)
        }
        addressSearchSubject.onNext(model)
    }

    /**
     * The search pipeline starts here: empty queries are dropped, and a request passes only after
     * 300 ms with no newer request from either list. Fetches then run one at a time on the io
     * scheduler, and a failed fetch is logged and skipped so the stream stays alive.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        ticketsTime = DateTimeHolder(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE)
        )

        viewState.setOriginAddressForTicket(ticketModel.origin)
        viewState.setDestinationAddressForTicket(ticketModel.destination)
        // toInt drops the fraction here, so a cost of 12.75 shows as 12, unlike in setPrice.
        viewState.setPriceForTicket("${ticketModel.cost.toInt()} ${(serviceUseCase as PaymentRepositoryImpl).serviceName}")
        ticketModel.reference?.let { viewState.setTagsForTicket(it) }
        ticketModel.note?.let { viewState.setCommentForTicket(it) }

        // Only in this case is the stored date parsed; the reapply steps rewrite desiredDateTime
        // in the holder's format and mark the ticket ready to save. Otherwise the holder keeps the
        // current time.
        if (ticketModel.driverId == null) {
            ticketsTime.parseDate(ticketModel.desiredDateTime)
            applyTicketTime(ticketsTime.year, ticketsTime.month, ticketsTime.day)
            setTravelTime(ticketsTime.hour, ticketsTime.minute)
        }

        // Each search result is delivered to the callback of the request that produced it
        disposables.plusAssign(
            addressSearchSubject
                .filter { it.query.isNotEmpty() }
                .debounce { Observable.timer(300, TimeUnit.MILLISECONDS) }
                .concatMapMaybe { Single.wrap(searchPrinonoAddresses(it)).logErrorAndComplete() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (addresses, model) -> model.successAction(addresses) }, { Timber.e(it) })
        )
    }

    fun searchOrigins(pattern: String) {
        addressOriginPattern = pattern
        val model = LoadPrinonoUiModel(0, pattern) {
            viewState.clearOriginAddresses()
            viewState.insertOriginAddresses(it)
        }
        addressSearchSubject.onNext(model)
    }

    fun loadDestinationPage(page: Int) {
        // Uses the stored destination query; if none was typed, the empty query is filtered out.
        // The callback appends instead of clearing.
        val model = LoadPrinonoUiModel(page, addressDestinationPattern) {
            viewState.insertDestinationAddresses(it)
        }
        addressSearchSubject.onNext(model)
    }

    fun loadOriginPage(page: Int) {
        val model = LoadPrinonoUiModel(page, addressOriginPattern) {
            viewState.insertOriginAddresses(it)
        }
        addressSearchSubject.onNext(model)
    }

    fun openMyOrders() {
        router.replaceScreen(MyOrdersScreen())
    }

    fun showTicketTime() {
        viewState.showDayPicker(ticketsTime.year, ticketsTime.month, ticketsTime.day)
    }

    fun saveTicket() {
        val product = Product(
            id = ticketModel.passengerId,
            name = ticketModel.origin,
            productId = ticketModel.vehicleId,
            imageUrl = ticketModel.destination,
            description = ticketsTime.formatDate(),
            price = ticketModel.cost,
            brand = ticketModel.note,
            sku = ticketModel.reference
        )

        val observable: Completable

        // A non-null driverId sends the product to createPrinonoOrder, whose result is dropped
        // through ignoreElement; otherwise the existing requestId is edited. In both branches a
        // null mapping makes !! throw before any request is made.
        if (ticketModel.driverId != null) {
            observable = telronoUseCase.createPrinonoOrder(
                product.toAccountOrNull()!!
            ).ignoreElement()
        } else {
            observable =
                telronoUseCase.editPrinonoOrder(ticketModel.requestId, product.toAccountOrNull()!!)
        }

        // On completion the screen is replaced by My Orders; any error opens the fail screen
        // instead.
        subscribeCompletable(
            observable,
            { router.replaceScreen(MyOrdersScreen()) },
            { showTicketError(it) }
        )
    }

    fun showComment() {
        viewState.showTagsDialog(ticketModel.reference)
    }

    fun showDetails() {
        viewState.showCommentDialog(ticketModel.note)
    }

    fun showSeats() {
        // Truncates to a whole number before the dialog opens, so 7.9 becomes 7.
        val price = ticketModel.cost.toInt().toBigDecimal()
        viewState.showPriceDialog(price)
    }

    fun showTicketDate() {
        viewState.showTimePicker(ticketsTime.hour, ticketsTime.minute)
    }

    fun setComment(comment: String) {
        // An empty comment is stored as null, but the view still receives the empty string.
        if (comment.isEmpty()) ticketModel.note = null else ticketModel.note = comment
        viewState.setCommentForTicket(comment)
    }

    private fun showTicketError(error: Throwable) {
        FailScreenNavigator.showFailScreen(
            FailScreenData(
                previousScreenKey = "TelronoEditTicket",
                isNetworkError = error.isNetworkError()
            ), router
        )
    }

    // Loads one page of 10 addresses and pairs it with the request that asked for it
    private fun searchPrinonoAddresses(model: LoadPrinonoUiModel): SingleSource<Pair<List<NamedItem>, LoadPrinonoUiModel>> {
        // Page 2 yields 20, which is passed with a fixed 10 to searchPrinonoHits, so successive
        // pages pass 0, 10, 20 alongside a constant 10.
        val pageSize = model.page * 10
        return Singles.zip(
            telronoUseCase.searchPrinonoHits(model.query, pageSize.toLong(), 10),
            Single.just(model)
        )
    }
}
