/*
 * Holds the filter choices and turns each one into a reload of the driver ticket list.
 * onFirstViewAttach must run first: it seeds ticketsTime with the current moment, starts the
 * shared address-search stream and shows the origin picker. Every setter and clear method updates
 * its state and then calls refreshTickets. refreshTickets resets paging and loads tickets only
 * once an origin is known. Origin and destination searches both go through addressQueries, each
 * request carrying its own result callback.
 */
package com.gartebex.ui.main.telrono.filterScreen

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.TelronoCreateTicketScreen
import com.gartebex.ui.navigation.MyOrdersScreen
import app.telrono.filter.FilterViewState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.model2.Contact
import app.model2.DateTimeHolder
import app.model2.LoadPrinonoUiModel
import app.model2.NamedItem
import app.model2.RequestDriversTicketsParams
import app.model2.TripRequest
import io.reactivex.rxjava3.kotlin.Singles
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import app.api.PrinonoApi
import rxutil.logErrorAndComplete
import timber.log.Timber
import app.api.ServiceUseCase
import app.ui.extensions.formatMinutesAsTime
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Presenter for the telrono filter. Each choice is mirrored into ticketsParams for the
 * drivers' ticket query, into contact for the create-ticket screen, and into filterViewState for
 * display.
 */
@InjectViewState
class TelronoFilterPresenter(
    private val router: Router,
    private val telronoUseCase: PrinonoApi,
    private val serviceUseCase: ServiceUseCase)
    : BasePresenter<FilterScreenView>() {

    /**
     * Together with timeSelected, decides whether createTicket and the clear methods send a
     * formatted ticketsTime or null.
     */
    private var dateSelected: Boolean = false

    private var timeSelected: Boolean = false

    /**
     * Set once a page has been shown since the last refresh; it chooses between showing NO_TICKETS
     * and hiding the empty state.
     */
    private var ticketsShown: Boolean = false

    /**
     * lateinit: the pickers and selection handlers read it, so they throw if called before
     * onFirstViewAttach sets it.
     */
    private lateinit var ticketsTime: DateTimeHolder

    private val filterViewState = FilterViewState()

    /**
     * Last typed origin text, reused by loadMoreOriginAddresses so later pages stay on the same
     * query.
     */
    private var originPattern = ""

    private var destinationPattern = ""

    /**
     * Its offset is null for the first page and is moved forward after each loaded page.
     */
    private var ticketsParams = RequestDriversTicketsParams()

    private var contact = Contact()

    /**
     * BehaviorSubject that both search directions feed, so one debounce and one request queue
     * cover origin and destination together.
     */
    private var addressQueries = BehaviorSubject.create<LoadPrinonoUiModel>()

    /**
     * Empty until a ticket's details have loaded, so callDriver before that passes an empty phone.
     */
    private var driverPhone = ""

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setCurrencySign(serviceUseCase.serviceName)

        val millis = System.currentTimeMillis()
        // Calendar.MONTH is zero-based (January is 0), and ticketsTime keeps it that way for the
        // day picker.
        Calendar.getInstance()
            .run {
                timeInMillis = millis
                ticketsTime = DateTimeHolder(
                    get(Calendar.YEAR),
                    get(Calendar.MONTH),
                    get(Calendar.DAY_OF_MONTH),
                    get(Calendar.HOUR_OF_DAY),
                    get(Calendar.MINUTE))
            }
        // No origin is known yet, so this shows the EMPTY_ORIGIN state rather than loading
        // tickets.
        refreshTickets()
        // One stream serves the origin and destination address searches;
        // each request carries the callback that receives its page of results.
        disposables.plusAssign(addressQueries
            .filter { it.query.isNotBlank() }
            .debounce { Observable.timer(1, TimeUnit.SECONDS) }
            .concatMapMaybe {
                // Asks for 10 hits starting at page * 10, so page 2 skips 20. Pairing the hits
                // with the request lets the subscriber call that request's own successAction.
                // Blank queries are filtered out before this point. The debounce keeps only a
                // request followed by one quiet second: "ab" then "abc" within a second sends just
                // "abc". concatMapMaybe runs the searches one at a time, in order.
                Singles.zip(
                    telronoUseCase.searchPrinonoHits(it.query, (it.page * 10).toLong(), 10),
                    Single.just(it))
                    .logErrorAndComplete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                result.second.successAction(result.first)
            }, { Timber.e(it) }))
        // Results are observed on the main thread because every successAction touches the view.
        viewState.showOriginAddressPicker()
    }

    /**
     * Clears the list and resets ticketsShown and the offset so the next load starts from the
     * first page. Without an origin it shows EMPTY_ORIGIN and loads nothing.
     */
    private fun refreshTickets() {
        viewState.clearDriversTickets()
        ticketsShown = false
        ticketsParams.offset = null
        if (contact.name.isNullOrEmpty()) {
            viewState.showOriginAddressEmptyState(FilterScreenView.AddressPickerState.EMPTY_ORIGIN)
        } else {
            viewState.hideOriginAddressEmptyState()
            loadDriverTickets()
        }
    }

    fun loadDriverTickets() {
        // Paging callbacks can arrive before an origin is chosen; without an origin nothing is
        // requested.
        if (contact.name.isNullOrEmpty()) {
            return
        }
        subscribe(telronoUseCase.getDriversTickets(ticketsParams),
            { list ->
                if (list.isNotEmpty()) {
                    // The offset becomes the requestId of the page's first ticket. An empty page
                    // leaves the offset unchanged.
                    ticketsParams.offset = list.first().requestId
                }
                // The NO_TICKETS state appears only when filterViewState reports no active filter,
                // the page is empty and nothing has been shown since the refresh. An empty later
                // page just hides the state.
                if (!filterViewState.hasActiveFilter() && list.isEmpty()) {
                    if (!ticketsShown) {
                        viewState.showOriginAddressEmptyState(FilterScreenView.AddressPickerState.NO_TICKETS)
                    } else {
                        ticketsShown = true
                        viewState.hideOriginAddressEmptyState()
                    }
                } else {
                    ticketsShown = true
                    viewState.hideOriginAddressEmptyState()
                }
                // The list is inserted even when empty, so the view always gets the load result.
                viewState.insertDriversTickets(list)
            },
            { Timber.e(it) })
    }

    fun callDriver() {
        viewState.callToDriver(driverPhone)
    }

    fun createTicket() {
        // The create screen gets the chosen moment through contact.email only if a date or time
        // was picked; otherwise email keeps whatever the clear methods left in it.
        if (dateSelected || timeSelected) {
            contact.email = ticketsTime.formatDate()
        }
        router.navigateTo(TelronoCreateTicketScreen(contact))
    }

    fun showDayPicker() {
        viewState.showDayPicker(
            ticketsTime.year,
            ticketsTime.month,
            ticketsTime.day)
    }

    /**
     * Loads the full ticket and keeps the driver's phone so a later callDriver can use it.
     */
    fun onDriverTicketSelected(driverShortTicket: TripRequest) {
        subscribe(telronoUseCase
            .getDriverTicket(driverShortTicket.requestId, driverShortTicket.userId),
            { driverTicket ->
                driverPhone = driverTicket.driver.phone
                viewState.showDriverTicket(driverTicket, serviceUseCase.serviceName)
            },
            { Timber.e(it) })
    }

    fun openMyOrders() {
        router.navigateTo(MyOrdersScreen())
    }

    fun showTagsPicker() {
        viewState.showTagsPicker(ticketsParams.tags)
    }

    fun showTimePicker() {
        viewState.showTimePicker(
            ticketsTime.minute,
            ticketsTime.hour)
    }

    /**
     * ticketsParams is updated before refreshTickets so the reload queries the new date. The month
     * is zero-based, as the Calendar picker gives it.
     */
    fun onDateSelected(year: Int, month: Int, day: Int) {
        ticketsTime.year = year
        ticketsTime.month = month
        ticketsTime.day = day
        ticketsParams.desiredDateTime = ticketsTime.formatDate()
        refreshTickets()
        dateSelected = true
        filterViewState.datePair = Pair(month, day)
        viewState.setDayInFilter(filterViewState)
    }

    fun onDestinationAddressSelected(prinonoAddress: NamedItem) {
        // The destination is mirrored into contact.title and parentId for the create-ticket
        // screen.
        contact.title = prinonoAddress.name
        contact.parentId = prinonoAddress.identifier
        ticketsParams.destinationId = prinonoAddress.identifier
        refreshTickets()
        filterViewState.destination = prinonoAddress.name
        viewState.setDestinationAddressInFilter(filterViewState)
        // Clearing the suggestions once one is picked closes the destination dropdown.
        viewState.clearDestinationAddresses()
    }

    fun onOriginAddressSelected(prinonoAddress: NamedItem) {
        // Setting contact.name is what lets refreshTickets and loadDriverTickets start loading
        // tickets.
        contact.name = prinonoAddress.name
        contact.ownerId = prinonoAddress.identifier
        ticketsParams.originId = prinonoAddress.identifier
        refreshTickets()
        filterViewState.origin = prinonoAddress.name
        viewState.setOriginAddressInFilter(filterViewState)
        viewState.clearOriginAddresses()
    }

    fun onTagsSelected(tags: String?) {
        // Picking the same tags again, including null after null, returns early and avoids a
        // needless reload.
        if (tags == filterViewState.tags) {
            return
        }
        filterViewState.tags = tags
        ticketsParams.tags = tags
        // Tags are mirrored into contact.phone for the create-ticket screen.
        contact.phone = tags
        viewState.setTagsInFilter(filterViewState)
        refreshTickets()
    }

    fun onTimeSelected(hour: Int, minute: Int) {
        ticketsTime.hour = hour
        ticketsTime.minute = minute
        ticketsParams.desiredDateTime = ticketsTime.formatDate()
        refreshTickets()
        timeSelected = true
        // The chip gets minutes since midnight: 14:05 becomes 14 * 60 + 5 = 845 before formatting.
        filterViewState.time = (hour * 60 + minute).toLong().formatMinutesAsTime()
        viewState.setTimeInFilter(filterViewState)
    }

    fun searchDestinationAddresses(addressDestinationPattern: String) {
        // The pattern is stored so later pages reuse it. Page 0's successAction clears before
        // inserting, replacing the old suggestions.
        destinationPattern = addressDestinationPattern
        addressQueries.onNext(LoadPrinonoUiModel(
            page = 0,
            query = addressDestinationPattern,
            successAction = {
                viewState.clearDestinationAddresses()
                viewState.insertDestinationAddresses(it)
            }))
    }

    fun searchOriginAddresses(addressOriginPattern: String) {
        originPattern = addressOriginPattern
        addressQueries.onNext(LoadPrinonoUiModel(
            page = 0,
            query = addressOriginPattern,
            successAction = {
                viewState.clearOriginAddresses()
                viewState.insertOriginAddresses(it)
            }))
    }

    /**
     * offset is a page index, not an item offset: 1 becomes an item offset of 10 in the search
     * stream. The result is appended without clearing.
     */
    fun loadMoreDestinationAddresses(offset: Int) {
        addressQueries.onNext(LoadPrinonoUiModel(
            page = offset,
            query = destinationPattern,
            successAction = { viewState.insertDestinationAddresses(it) }))
    }

    fun loadMoreOriginAddresses(offset: Int) {
        addressQueries.onNext(LoadPrinonoUiModel(
            page = offset,
            query = originPattern,
            successAction = { viewState.insertOriginAddresses(it) }))
    }

    /**
     * Year, day and month go back to today. If a time is still selected, it is sent with today's date.
     */
    fun clearDate() {
        // (-1, -1) is the datePair the view receives once no date is chosen.
        filterViewState.datePair = Pair(-1, -1)
        viewState.setDayInFilter(filterViewState)
        dateSelected = false
        Calendar.getInstance()
            .run {
                timeInMillis = System.currentTimeMillis()
                ticketsTime.year = get(Calendar.YEAR)
                ticketsTime.day = get(Calendar.DAY_OF_MONTH)
                ticketsTime.month = get(Calendar.MONTH)
            }
        if (!timeSelected) {
            ticketsParams.desiredDateTime = null
            contact.email = null
        } else {
            ticketsParams.desiredDateTime = ticketsTime.formatDate()
            contact.email = ticketsTime.formatDate()
        }
        refreshTickets()
    }

    fun clearDestination() {
        destinationPattern = ""
        ticketsParams.destinationId = null
        contact.parentId = null
        contact.title = null
        filterViewState.destination = ""
        viewState.setDestinationAddressInFilter(filterViewState)
        refreshTickets()
    }

    /**
     * originPattern is emptied so loadMoreOriginAddresses has no stale query. The blank-query
     * filter then drops such requests.
     */
    fun clearOrigin() {
        originPattern = ""
        ticketsParams.originId = null
        contact.ownerId = null
        contact.name = null
        filterViewState.origin = ""
        viewState.setOriginAddressInFilter(filterViewState)
        // refreshTickets shows EMPTY_ORIGIN again, since contact.name is now null.
        viewState.showOriginAddressEmptyState(FilterScreenView.AddressPickerState.EMPTY_ORIGIN)
        refreshTickets()
    }

    fun clearTags() {
        filterViewState.tags = null
        ticketsParams.tags = null
        contact.phone = null
        viewState.setTagsInFilter(filterViewState)
        refreshTickets()
    }

    /**
     * As in clearDate, a date still chosen keeps the query and contact dated, and otherwise both
     * go back to null.
     */
    fun clearTime() {
        filterViewState.time = ""
        viewState.setTimeInFilter(filterViewState)
        timeSelected = false
        if (!dateSelected) {
            ticketsParams.desiredDateTime = null
            contact.email = null
        } else {
            ticketsParams.desiredDateTime = ticketsTime.formatDate()
            contact.email = ticketsTime.formatDate()
        }
        // The hour and minute return to the current time, so the time picker opens on now.
        val millis = System.currentTimeMillis()
        Calendar.getInstance()
            .run {
                timeInMillis = millis
                ticketsTime.hour = get(Calendar.HOUR_OF_DAY)
                ticketsTime.minute = get(Calendar.MINUTE)
            }
        refreshTickets()
    }

    /**
     * Leaves the screen through the Cicerone router.
     */
    fun goBack() {
        router.exit()
    }
}
