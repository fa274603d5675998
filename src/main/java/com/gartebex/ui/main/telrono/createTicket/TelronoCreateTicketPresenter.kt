/*
 * Builds a ticket on a create-ticket screen and keeps its view in step. Most setters write into
 * one shared Product, push display text to the view and ask updateCreateButton whether
 * toAccountOrNull can already turn the product into an order. Origin and destination address
 * searches share one PublishSubject. The pipeline subscribed in onFirstViewAttach debounces these
 * requests, fetches pages of 10 hits and runs each request's own callback on the main thread.
 * createOrder sends the finished order and routes to the orders list or a fail screen, and
 * applyFilter prefills the ticket from a Contact.
 */
package com.gartebex.ui.main.telrono.createTicket

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.MyOrdersScreen
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Singles
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.math.BigDecimal
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.data.mapper.toAccountOrNull
import app.model2.Contact
import app.model2.DateTimeHolder
import app.model2.LoadPrinonoUiModel
import app.model2.NamedItem
import app.model2.Product
import moxy.InjectViewState
import app.address.FailScreenNavigator
import ru.terrakok.cicerone.Router
import rxutil.logErrorAndComplete
import timber.log.Timber
import app.api.PrinonoApi
import app.api.ServiceUseCase
import app.ui.extensions.formatMinutesAsTime
import app.ui.extensions.isNetworkError
import ui.tickets.TelronoCreateTicketView

@InjectViewState
class TelronoCreateTicketPresenter(
    private val router: Router,
    private val telronoUseCase: PrinonoApi,
    private val serviceUseCase: ServiceUseCase
) : BasePresenter<TelronoCreateTicketView>() {

    /**
     * The product that all setters fill and that toAccountOrNull turns into an order. The origin
     * goes in name and id, and the destination in imageUrl and productId. The description goes in
     * sku, the comment in brand, the formatted date and time in description, and the price in
     * price.
     */
    private val ticketFilter = Product()

    /**
     * Last search text for each field, reused by the page loaders. Each stays empty until the user
     * types.
     */
    private var originPattern = ""
    private var destinationPattern = ""

    /**
     * Set by initTicketsTime. showDate, showTicketsTime, setDate and setTime throw
     * UninitializedPropertyAccessException if they run before onFirstViewAttach or applyFilter has
     * set it.
     */
    private lateinit var ticketsTime: DateTimeHolder

    /**
     * Each request carries the callback that consumes its results, so one pipeline serves both
     * address lists.
     */
    private val addressSearchSubject = PublishSubject.create<LoadPrinonoUiModel>()

    /**
     * Stores the query for later page loads and requests page 0. The callback clears the
     * destination list before inserting, so these results replace the list instead of appending to
     * it.
     */
    fun setDestinationPattern(addressDestinationPattern: String) {
        destinationPattern = addressDestinationPattern
        addressSearchSubject.onNext(LoadPrinonoUiModel(
            page = 0,
            query = addressDestinationPattern,
            successAction = { items ->
                viewState.clearDestinationAddresses()
                viewState.insertDestinationAddresses(items)
            }
        ))
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        initTicketsTime()

        // Blank queries are dropped. Debounce keeps only the last request of a 300 ms burst, even
        // when an origin and a destination request mix. A failed search is logged and skipped, and
        // later searches still run.
        disposables += addressSearchSubject
            .filter { it.query.isNotBlank() }
            .debounce { Observable.timer(300, TimeUnit.MILLISECONDS) }
            .concatMapMaybe { searchAddresses(it).logErrorAndComplete() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (addresses, loadModel) -> loadModel.successAction(addresses) },
                { Timber.e(it) }
            )
    }

    // Loads one page of addresses and pairs it with the request that asked for it.
    private fun searchAddresses(loadAction: LoadPrinonoUiModel) =
        Singles.zip(
            telronoUseCase.searchPrinonoHits(loadAction.query, (loadAction.page * 10).toLong(), 10),
            Single.just(loadAction)
        )

    fun setOriginPattern(addressOriginPattern: String) {
        originPattern = addressOriginPattern
        addressSearchSubject.onNext(LoadPrinonoUiModel(
            page = 0,
            query = addressOriginPattern,
            successAction = { items ->
                viewState.clearOriginAddresses()
                viewState.insertOriginAddresses(items)
            }
        ))
    }

    /**
     * Appends another page for the stored destination query. searchAddresses asks for 10 hits from
     * offset page*10, so page 2 fetches hits 20 to 29. If no query has been typed yet, the blank
     * filter drops the request.
     */
    fun loadDestinationPage(page: Int) {
        addressSearchSubject.onNext(LoadPrinonoUiModel(
            page = page,
            query = destinationPattern,
            successAction = { items ->
                viewState.insertDestinationAddresses(items)
            }
        ))
    }

    /**
     * Works like loadDestinationPage for the origin list, appending results without clearing.
     */
    fun loadOriginPage(page: Int) = with(addressSearchSubject) {
        onNext(LoadPrinonoUiModel(
            page = page,
            query = originPattern,
            successAction = { viewState.insertOriginAddresses(it) }
        ))
    }

    fun goBack() {
        router.exit()
    }

    /**
     * When the values come from initTicketsTime, month is taken from Calendar.MONTH, so January is
     * 0.
     */
    fun showDate() {
        viewState.showDayPicker(
            year = ticketsTime.year,
            month = ticketsTime.month,
            day = ticketsTime.day
        )
    }

    fun showTicketsTime() {
        val minutes = ticketsTime.minute
        val hours = ticketsTime.hour

        viewState.showTimePicker(
            minute = minutes,
            hour = hours
        )
    }

    fun setDate(year: Int, month: Int, day: Int) {
        ticketsTime.year = year
        ticketsTime.month = month
        ticketsTime.day = day

        // The product's description holds the formatted date and time, so both setDate and setTime
        // rewrite it after changing ticketsTime.
        ticketFilter.description = ticketsTime.formatDate()

        viewState.setDayForTicket(month, day)

        updateCreateButton()
    }

    fun setTime(hour: Int, minute: Int) {
        ticketsTime.hour = hour
        ticketsTime.minute = minute

        ticketFilter.description = ticketsTime.formatDate()

        // Converts to minutes since midnight for formatting; for example, 14:05 gives 14*60+5 =
        // 845.
        val time = (hour * 60 + minute).toLong().formatMinutesAsTime()

        viewState.setTimeForTicket(time)

        updateCreateButton()
    }

    /**
     * Does nothing while the product cannot be turned into an order. On success the orders screen
     * replaces this one. On error the fail screen is shown with this screen's key and whether the
     * error was a network error.
     */
    fun createOrder() {
        val telronoTicket = ticketFilter.toAccountOrNull()

        if (telronoTicket != null) {
            telronoUseCase.createPrinonoOrder(telronoTicket)
                .subscribeSingle(
                    onSuccess = {
                        router.replaceScreen(MyOrdersScreen())
                    },
                    onError = { err ->
                        FailScreenNavigator.showFailScreen(
                            FailScreenData(
                                previousScreenKey = "TelronoCreateTicket",
                                isNetworkError = err.isNetworkError()
                            ),
                            router
                        )
                    }
                )
        }
    }

    /**
     * A null description clears sku. Unlike the address, date, time and price setters, this one
     * does not recheck the create button.
     */
    fun setDescription(description: String?) {
        ticketFilter.sku = description

        viewState.setTagsForTicket(description)
    }

    /**
     * Opens the comment dialog with the comment held in brand, or null when none is set.
     */
    fun showDestinationAddress() {
        viewState.showCommentDialog(ticketFilter.brand)
    }

    /**
     * Shows the picked name and clears the destination suggestions, so the list does not stay open
     * after a choice.
     */
    fun setDestination(address: NamedItem) = with(ticketFilter) {
        imageUrl = address.name
        productId = address.identifier

        viewState.setDestinationAddressForTicket(address.name)

        viewState.clearDestinationAddresses()

        updateCreateButton()
    }

    /**
     * An empty comment is stored as null in brand, while the view still receives the raw string.
     */
    fun setComment(comment: String) {
        if (comment.isEmpty()) {
            ticketFilter.brand = null
        } else {
            ticketFilter.brand = comment
        }

        viewState.setCommentForTicket(comment)
    }

    /**
     * Opens the tags dialog with the description held in sku.
     */
    fun showOriginAddress() {
        viewState.showTagsDialog(ticketFilter.sku)
    }

    /**
     * Mirrors setDestination for the origin fields and origin suggestion list.
     */
    fun setOrigin(address: NamedItem) = with(ticketFilter) {
        name = address.name
        id = address.identifier

        viewState.setOriginAddressForTicket(address.name)

        viewState.clearOriginAddresses()

        updateCreateButton()
    }

    fun showPrice() {
        viewState.showPriceDialog(ticketFilter.price)
    }

    /**
     * Shows the price followed by the service name; for example, 150.50 becomes "150.50 " plus
     * serviceName.
     */
    fun setPrice(price: BigDecimal) {
        ticketFilter.price = price

        val acc = serviceUseCase.serviceName
        val priceStr = "$price ${acc}"

        viewState.setPriceForTicket(priceStr)

        updateCreateButton()
    }

    /**
     * Calls readyForCreateTicket only when toAccountOrNull succeeds. Nothing is sent when it
     * fails, so this method never signals that the ticket became incomplete.
     */
    private fun updateCreateButton() {
        val ticket = ticketFilter.toAccountOrNull()

        if (ticket != null) {
            viewState.readyForCreateTicket()
        }
    }

    /**
     * Seeds the held date and time from the current moment in the device's default time zone, with
     * the month 0-based as Calendar gives it.
     */
    private fun initTicketsTime() {
        val currentDateTime = System.currentTimeMillis()

        val cal = Calendar.getInstance().apply {
            timeInMillis = currentDateTime
        }

        ticketsTime = DateTimeHolder(
            year = cal[Calendar.YEAR],
            month = cal[Calendar.MONTH],
            day = cal[Calendar.DAY_OF_MONTH],
            hour = cal[Calendar.HOUR_OF_DAY],
            minute = cal[Calendar.MINUTE]
        )
    }

    /**
     * Origin is set only when both name and ownerId are present, and destination only when both
     * title and parentId are present. Otherwise that part is skipped. email carries the timestamp
     * text and phone the description.
     */
    fun applyFilter(filterTicket: Contact) {
        filterTicket.name?.let { originName ->
            filterTicket.ownerId?.let { originId ->
                setOrigin(NamedItem(originId, originName, null))
            }
        }
        filterTicket.title?.let { destinationName ->
            filterTicket.parentId?.let { destinationId ->
                setDestination(NamedItem(destinationId, destinationName, null))
            }
        }
        // Resets ticketsTime here as well, so it is set even if onFirstViewAttach has not run yet.
        filterTicket.email?.let { timestampStr ->
            initTicketsTime()

            ticketsTime.parseDate(timestampStr)

            // Calling the setters again updates the ticket time, the view and the create button
            // from the parsed value.
            setDate(
                year = ticketsTime.year,
                month = ticketsTime.month,
                day = ticketsTime.day
            )

            setTime(
                hour = ticketsTime.hour,
                minute = ticketsTime.minute
            )
        }
        // A null phone leaves the stored description unchanged instead of clearing it.
        filterTicket.phone?.let { description ->
            setDescription(description)
        }
    }
}
