/*
 * Declares the commands the filter presenter sends to its screen: filter chips, pickers, address
 * suggestion lists, the driver ticket list and a call action. Moxy strategies decide what a
 * re-attached view gets back. Methods without their own annotation inherit SkipStrategy and are
 * dropped while no view is attached. The filter setters and origin-list commands use
 * AddToEndSingleStrategy, so only the latest call of each is kept for replay.
 */
package com.gartebex.ui.main.telrono.filterScreen

import app.telrono.filter.FilterViewState
import app.model2.NamedItem
import app.model2.RideOrder
import app.model2.TripRequest
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface FilterScreenView : MvpView {

    /**
     * Tells the view why the origin area is empty: either no origin is chosen yet, or an origin is
     * chosen but no tickets were found.
     */
    enum class AddressPickerState {
        EMPTY_ORIGIN, NO_TICKETS
    }

    fun setCurrencySign(sign: String)

    @StateStrategyType(SkipStrategy::class)
    fun showOriginAddressPicker()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setOriginAddressInFilter(filter: FilterViewState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setDestinationAddressInFilter(filter: FilterViewState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setDayInFilter(filter: FilterViewState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTimeInFilter(filter: FilterViewState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTagsInFilter(filter: FilterViewState)

    fun showDayPicker(year: Int, month: Int, day: Int)

    /**
     * Minute comes before hour here, the reverse of onTimeSelected in the presenter.
     */
    fun showTimePicker(minute: Int, hour: Int)

    fun showTagsPicker(tags: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOriginAddressEmptyState(state: AddressPickerState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideOriginAddressEmptyState()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun insertOriginAddresses(addresses: List<NamedItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun clearOriginAddresses()

    fun insertDestinationAddresses(addresses: List<NamedItem>)

    fun clearDestinationAddresses()

    /**
     * Each batch is delivered once, after a view attaches if none is attached yet, so a
     * re-attached view does not get pages appended twice.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun insertDriversTickets(tickets: List<TripRequest>)

    fun clearDriversTickets()

    fun showDriverTicket(ticket: RideOrder, serviceName: String)

    fun callToDriver(phone: String)
}
