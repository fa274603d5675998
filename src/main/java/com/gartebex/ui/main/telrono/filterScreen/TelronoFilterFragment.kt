/*
 * Relays between the screen's widgets and TelronoFilterPresenter. Clicks on the filter row arrive
 * through FilterViewCallback and either open a picker directly or notify the presenter; the
 * FilterScreenView methods push each new FilterViewState into the adapter and close the matching
 * picker. The address, time, tags and info dialogs are created once with the fragment and reused,
 * and each is shown only when not already added. Listeners, paging callbacks and picker hooks are
 * attached in onViewCreated and call the presenter only when they fire.
 */
package com.gartebex.ui.main.telrono.filterScreen

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.chat.ui.ClickListener
import app.model2.NamedItem
import app.model2.RideOrder
import app.model2.TripRequest
import app.prinono.AddressAdapter
import app.prinono.AddressPickerDialog
import app.prinono.PaymentDialogFragment
import app.prinono.PrinonoInfoDialog
import app.prinono.TagsPickerDialog
import app.telrono.filter.FilterViewCallback
import app.telrono.filter.FilterViewState
import app.telrono.filter.TicketFilterAdapter
import app.ui.extensions.formatScheduleLabel
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import kotlinx.android.synthetic.main.fragment_telrono_filter.*
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R
import java.util.ArrayList

/**
 * Drivers' tickets, filtered by origin, destination, day, time and tags. The filter is the first
 * row of the list; each row opens its picker, and the presenter reloads the tickets.
 */
class TelronoFilterFragment : BaseFragment(), FilterScreenView, FilterViewCallback {

    /**
     * Assigned by Moxy through TelronoFilterFragment$$PresentersBinder; every listener below reads
     * it when it fires, not when it is created.
     */
    @InjectPresenter
    lateinit var presenter: TelronoFilterPresenter

    /**
     * Two separate pickers, so origin and destination keep their own address lists, paging
     * listeners and labels.
     */
    private val originPicker = AddressPickerDialog()
    private val destinationPicker = AddressPickerDialog()

    /**
     * The tags picker. TagsSelected dismisses it once the presenter has the tags.
     */
    val searchSheet = TagsPickerDialog()
    /**
     * Reused for the time filter through setTime and setOnTimeConfirm.
     */
    private val timePicker = PaymentDialogFragment()
    private val ticketInfoDialog = PrinonoInfoDialog()

    /**
     * Starts with an empty FilterViewState, which the setXInFilter methods replace; the trailing
     * lambda forwards a tapped ticket to the presenter.
     */
    private val ticketsAdapter = TicketFilterAdapter(this, FilterViewState()) {
        presenter.onDriverTicketSelected(it)
    }

    /**
     * Only page requests act: they ask the presenter for the next page of origin addresses, while
     * onPageLoaded does nothing.
     */
    private val originPagingListener = object : com.gartebex.ui.customView.PagingRecyclerView.PagingListener {
        override fun onPageRequested(nextPage: Int) {
            presenter.loadMoreOriginAddresses(nextPage)
        }

        override fun onPageLoaded(currentpage: Int) {}
    }

    private val destinationPagingListener = object : com.gartebex.ui.customView.PagingRecyclerView.PagingListener {
        override fun onPageRequested(nextPage: Int) {
            presenter.loadMoreDestinationAddresses(nextPage)
        }

        override fun onPageLoaded(currentpage: Int) {}
    }

    override fun getLayoutResId() = R.layout.fragment_telrono_filter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! requires the inflated layout to contain the toolbar; the other synthetic views
        // are reached with ?. and skipped when absent.
        setupToolbar(toolbar!!, R.drawable.ic_arrow_back, ClickListener(this))
        toolbarTitleTextView?.show()
        toolbarTitleTextView?.setText(R.string.telrono_filter_title)

        fragmentTelronoFilterRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ticketsAdapter
            setPagingListener(DriverTicketsPagingListener(this@TelronoFilterFragment))
        }

        originPicker.apply {
            // Each address list starts empty; insertOriginAddresses fills it and
            // clearOriginAddresses empties it.
            bindAdapter(AddressAdapter(ArrayList(), OriginAddressSelected(this@TelronoFilterFragment)), originPagingListener)
            setTextListener(OriginPatternChanged(this@TelronoFilterFragment))
            setLabelResId(R.string.origin_telrono)
        }
        destinationPicker.apply {
            bindAdapter(AddressAdapter(ArrayList(), DestinationAddressSelected(this@TelronoFilterFragment)), destinationPagingListener)
            setTextListener(DestinationPatternChanged(this@TelronoFilterFragment))
            setLabelResId(R.string.destination_telrono)
        }
        searchSheet.setOnTagsConfirm(TagsSelected(this))
        timePicker.setOnTimeConfirm(TimeSelected(this))
        ticketInfoDialog.setOnCallAction { presenter.callDriver() }

        fragmentTelronoFilterCreateTicketTextView?.setOnClickAction { presenter.createTicket() }
        fragmentTelronoFilterMyOrdersTextView?.setOnClickAction { presenter.openMyOrders() }
    }

    override fun setCurrencySign(sign: String) {
        ticketsAdapter.setCurrencySign(sign)
    }

    override fun showOriginAddressPicker() {
        // Showing a DialogFragment that is already added throws IllegalStateException, so repeated
        // requests are ignored while it is open.
        if (!originPicker.isAdded) originPicker.show(childFragmentManager, ORIGIN_PICKER_TAG)
    }

    override fun setOriginAddressInFilter(filter: FilterViewState) {
        ticketsAdapter.setFilterViewState(filter)
        // The picker closes only once an origin is set; an empty origin just redraws the filter
        // row.
        if (filter.origin.isNotEmpty() && originPicker.isAdded) originPicker.dismiss()
    }

    override fun setDestinationAddressInFilter(filter: FilterViewState) {
        ticketsAdapter.setFilterViewState(filter)
        if (filter.destination.isNotEmpty() && destinationPicker.isAdded) destinationPicker.dismiss()
    }

    /**
     * The day dialog is built anew in showDayPicker, so there is nothing to dismiss here.
     */
    override fun setDayInFilter(filter: FilterViewState) {
        ticketsAdapter.setFilterViewState(filter)
    }

    override fun setTimeInFilter(filter: FilterViewState) {
        ticketsAdapter.setFilterViewState(filter)
        if (filter.time.isNotEmpty() && timePicker.isAdded) timePicker.dismiss()
    }

    override fun setTagsInFilter(filter: FilterViewState) {
        ticketsAdapter.setFilterViewState(filter)
    }

    override fun showDayPicker(year: Int, month: Int, day: Int) {
        // DatePicker months run 0 to 11, so picking 5 March reaches the presenter as (year, 2, 5);
        // minDate blocks days before today.
        DatePickerDialog(requireContext(), { _, y, m, d -> presenter.onDateSelected(y, m, d) }, year, month, day)
            .apply { datePicker.minDate = System.currentTimeMillis() }
            .show()
    }

    override fun showTimePicker(minute: Int, hour: Int) {
        // The view method takes minute first but setTime takes hour first, so showTimePicker(30,
        // 14) presets hour 14, minute 30.
        timePicker.setTime(hour, minute)
        if (!timePicker.isAdded) timePicker.show(childFragmentManager, TIME_PICKER_TAG)
    }

    override fun showTagsPicker(tags: String?) {
        searchSheet.tags = tags
        if (!searchSheet.isAdded) searchSheet.show(childFragmentManager, TAGS_PICKER_TAG)
    }

    override fun showOriginAddressEmptyState(state: FilterScreenView.AddressPickerState) {
        // EMPTY_ORIGIN shows the empty-origin text; any other state shows the no-tickets text.
        fragmentTelronoFilterEmptyTextView?.setText(
            if (state == FilterScreenView.AddressPickerState.EMPTY_ORIGIN) R.string.telrono_filter_empty_origin
            else R.string.telrono_filter_no_tickets
        )
        fragmentTelronoFilterEmptyTextView?.show()
    }

    override fun hideOriginAddressEmptyState() {
        fragmentTelronoFilterEmptyTextView?.visibility = View.GONE
    }

    override fun insertOriginAddresses(addresses: List<NamedItem>) {
        originPicker.appendAddresses(addresses)
    }

    override fun clearOriginAddresses() {
        originPicker.clearAddresses()
    }

    override fun insertDestinationAddresses(addresses: List<NamedItem>) {
        destinationPicker.appendAddresses(addresses)
    }

    override fun clearDestinationAddresses() {
        destinationPicker.clearAddresses()
    }

    override fun insertDriversTickets(tickets: List<TripRequest>) {
        // Position 0 is the filter row, so tickets sit one position after their list index; with
        // 10 tickets loaded, 5 more land at positions 11 to 15.
        val start = ticketsAdapter.tickets.size + 1
        ticketsAdapter.tickets.addAll(tickets)
        ticketsAdapter.notifyItemRangeInserted(start, tickets.size)
        // Runs after every page, including an empty one.
        fragmentTelronoFilterRecyclerView?.finishLoading()
    }

    override fun clearDriversTickets() {
        ticketsAdapter.tickets.clear()
        // A full refresh, which also rebinds the filter row.
        ticketsAdapter.notifyDataSetChanged()
    }

    override fun showDriverTicket(ticket: RideOrder, serviceName: String) {
        ticketInfoDialog.apply {
            // A null note or tag shows as empty text, and the car line joins only the non-null
            // parts of carInfo with a space.
            address = "${ticket.origin} → ${ticket.destination}"
            date = ticket.desiredDateTime.formatScheduleLabel(this@TelronoFilterFragment.context)
            comment = ticket.note ?: ""
            price = "${ticket.cost.toPlainString()} $serviceName"
            tags = ticket.tag ?: ""
            setDriverInfo(
                "${ticket.driver.firstName} ${ticket.driver.lastName}",
                listOfNotNull(ticket.carInfo.first, ticket.carInfo.second).joinToString(" "),
                ticket.driver.phone
            )
        }
        if (!ticketInfoDialog.isAdded) ticketInfoDialog.show(childFragmentManager, TICKET_INFO_TAG)
    }

    override fun callToDriver(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    override fun onOriginClick() {
        // Origin and destination open their pickers directly, while the day, time and tags clicks
        // only notify the presenter.
        showOriginAddressPicker()
    }

    override fun onOriginClear() {
        presenter.clearOrigin()
    }

    override fun onDestinationClick() {
        if (!destinationPicker.isAdded) destinationPicker.show(childFragmentManager, DESTINATION_PICKER_TAG)
    }

    override fun onDestinationClear() {
        presenter.clearDestination()
    }

    override fun onDayClick() {
        presenter.showDayPicker()
    }

    override fun onDayClear() {
        presenter.clearDate()
    }

    override fun onTimeClick() {
        presenter.showTimePicker()
    }

    override fun onTimeClear() {
        presenter.clearTime()
    }

    override fun onTagsClick() {
        presenter.showTagsPicker()
    }

    override fun onTagsClear() {
        presenter.clearTags()
    }

    companion object {
        /**
         * Tags under which the dialogs are added to childFragmentManager.
         */
        private const val ORIGIN_PICKER_TAG = "originPicker"
        private const val DESTINATION_PICKER_TAG = "destinationPicker"
        private const val TIME_PICKER_TAG = "timePicker"
        private const val TAGS_PICKER_TAG = "tagsPicker"
        private const val TICKET_INFO_TAG = "ticketInfo"
    }
}
