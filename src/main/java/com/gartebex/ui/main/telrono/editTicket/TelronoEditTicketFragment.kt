/*
 * Fragment implementing TicketView that shows a ticket's day, time, origin, destination, price,
 * tags and comment as tappable rows and repaints them when the presenter pushes values back.
 * onCreate hands the RideRequest from the arguments to the presenter, and onViewCreated wires the
 * toolbar, the row clicks and the callbacks of the long-lived picker dialogs. A row tap either
 * goes to the presenter through ViewClickListener or opens a picker directly. The address pickers
 * page their results: they ask the presenter for a page, and the presenter answers through the
 * insert and clear methods.
 */
package com.gartebex.ui.main.telrono.editTicket

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import app.prinono.AddressAdapter
import app.prinono.AddressPickerDialog
import app.prinono.CommentPickerDialog
import app.prinono.PaymentDialogFragment
import app.prinono.PricePickerDialog
import app.prinono.TagsPickerDialog
import app.model2.NamedItem
import app.model2.RideRequest
import app.ui.extensions.hideKeyboard
import app.ui.extensions.setOnClickAction
import app.ui.extensions.setTextColorFromResource
import app.ui.extensions.show
import app.ui.extensions.tintImage
import com.gartebex.ui.customView.PagingRecyclerView
import app.util.DayNameUtils
import moxy.presenter.InjectPresenter
import ui.ticket.TicketView
import ui.ticket.ViewClickListener
import ui.tickets.DateSetListenerAdapter
import uz.onlinetaxi.client.R
import java.math.BigDecimal
import java.util.Calendar

/**
 * Edit-ticket screen. Each set*ForTicket call repaints one row from grey placeholder styling to filled
 * styling. Every row tap goes to the presenter or opens one of the reused dialog fields below.
 */
class TelronoEditTicketFragment : BaseFragment(), TicketView {

    @InjectPresenter
    lateinit var presenter: TelronoEditTicketPresenter

    override fun getLayoutResId() = R.layout.fragment_telrono_edit_ticket


    /**
     * Created once with the fragment and reused for every opening; onViewCreated binds a fresh
     * AddressAdapter and paging listener to it each time the view is rebuilt.
     */
    private val originAdapter = AddressPickerDialog()
    private val originPagingListener = object : PagingRecyclerView.PagingListener {

        // Forwards the picker's requested page number unchanged; results come back through
        // insertOriginAddresses.
        override fun onPageRequested(page: Int) {
            presenter.loadOriginPage(page)
        }

        override fun onPageLoaded(page: Int) {

        }
    }
    /**
     * Same scheme as originAdapter, but it pages destinations through loadDestinationPage and
     * insertDestinationAddresses.
     */
    private val destinationAdapter = AddressPickerDialog()
    private val destinationPagingListener = object : PagingRecyclerView.PagingListener {

        override fun onPageRequested(page: Int) {
            presenter.loadDestinationPage(page)
        }

        override fun onPageLoaded(page: Int) {

        }
    }
    /**
     * The time picker is a PaymentDialogFragment; showTimePicker seeds it with the hour and
     * minute, and TicketTimeSelectedCallback receives the confirmed time.
     */
    private val timePickerDialog = PaymentDialogFragment()
    /**
     * Assigned in onViewCreated only when activity is non-null. showDayPicker or onDatePicked before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var datePickerDialog: DatePickerDialog

    /**
     * Passed to the DatePickerDialog built in onViewCreated; the picked date then flows through
     * onDatePicked.
     */
    private val dateSetListener: DatePickerDialog.OnDateSetListener = DateSetListenerAdapter(this)
    private val priceDialog = PricePickerDialog()
    private val tagsDialog =  TagsPickerDialog()
    private val commentDialog = CommentPickerDialog()

    // Looks up a view inside this fragment's inflated layout.
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById<T>(id)!!

    /**
     * The text set here is what readyForSaveTicket compares with the time_telrono placeholder, so
     * a time value is one of the two conditions for enabling save.
     */
    override fun setTimeForTicket(time: String) {
        findViewById<TextView>(R.id.fragmentTelronoTicketTimeTextView).apply {
            setTextColorFromResource(this@TelronoEditTicketFragment.context, R.color.colorGrey)
        }
        findViewById<ImageView>(R.id.fragmentTelronoTicketTimeImageView).tintImage(R.color.colorPrimary)
        findViewById<TextView>(R.id.fragmentTelronoTicketTimeTextView).text = time
    }
    override fun setDestinationAddressForTicket(destination: String) {
        findViewById<TextView>(R.id.fragmentTelronoTicketDestinationTextView).apply {
            setTextColorFromResource(this@TelronoEditTicketFragment.context, R.color.colorGrey)
        }
        findViewById<ImageView>(R.id.fragmentTelronoTicketDestinationImageView).tintImage(R.color.colorPrimary)
        findViewById<TextView>(R.id.fragmentTelronoTicketDestinationTextView).text = destination
    }

    override fun setPriceForTicket(price: String) {
        findViewById<TextView>(R.id.fragmentTelronoTicketPriceTextView).apply {
            setTextColorFromResource(this@TelronoEditTicketFragment.context, R.color.colorGrey)
        }
        findViewById<ImageView>(R.id.fragmentTelronoTicketPriceImageView).tintImage(R.color.colorPrimary)
        findViewById<TextView>(R.id.fragmentTelronoTicketPriceTextView).text = price
    }

    override fun setOriginAddressForTicket(origin: String) {
        findViewById<TextView>(R.id.fragmentTelronoTicketOriginTextView).apply {
            setTextColorFromResource(this@TelronoEditTicketFragment.context, R.color.colorGrey)
        }
        findViewById<ImageView>(R.id.fragmentTelronoTicketOriginImageView).tintImage(R.color.colorPrimary)
        findViewById<TextView>(R.id.fragmentTelronoTicketOriginTextView).text = origin
    }

    override fun setCommentForTicket(comment: String) {
        // An empty comment restores the placeholder: the comment_telrono text, with the text and
        // the icon both in colorPrinonoGray.
        if(comment.isNotEmpty()) {
            findViewById<TextView>(R.id.fragmentTelronoTicketCommentTextView).apply {
                setTextColorFromResource(this@TelronoEditTicketFragment.context, R.color.colorGrey)
            }
            findViewById<ImageView>(R.id.fragmentTelronoTicketCommentImageView).tintImage(R.color.colorPrimary)
            findViewById<TextView>(R.id.fragmentTelronoTicketCommentTextView).text = comment
        }else{
            findViewById<TextView>(R.id.fragmentTelronoTicketCommentTextView).apply {
                setTextColorFromResource(this@TelronoEditTicketFragment.context, R.color.colorPrinonoGray)
            }
            findViewById<ImageView>(R.id.fragmentTelronoTicketCommentImageView).tintImage(R.color.colorPrinonoGray)
            findViewById<TextView>(R.id.fragmentTelronoTicketCommentTextView).setText(R.string.comment_telrono)
        }
    }

    override fun setTagsForTicket(tags: String?) {
        val textView: TextView = findViewById(R.id.fragmentTelronoTicketTagsTextView)

        // Null and empty tags both get the grey placeholder colours, but only null selects the
        // tags_telrono placeholder text below.
        if (tags.isNullOrEmpty()) {
            textView.setTextColorFromResource(context, R.color.colorPrinonoGray)
            findViewById<ImageView>(R.id.fragmentTelronoTicketTagsImageView).tintImage(R.color.colorPrinonoGray)
        } else {
            textView.setTextColorFromResource(context, R.color.colorGrey)
            findViewById<ImageView>(R.id.fragmentTelronoTicketTagsImageView).tintImage(R.color.colorPrimary)
        }

        val label: String = if (tags == null) {
            getString(R.string.tags_telrono)

        } else {
            // Each label is added only if the tags string contains the English key (case-sensitive
            // substring), and every label after the first is lowercased behind ", ". For example,
            // "Passenger,Package" gives the passenger string followed by ", " and the lowercased
            // parcel string.
            val sb = StringBuilder()

            if (tags.contains("Passenger")) sb.append(getString(R.string.passenger))

            if (tags.contains("Cargo")) {
                if (sb.toString().isEmpty()) {
                    sb.append(getString(R.string.cargo))
                } else {
                    sb.append(", ").append(getString(R.string.cargo).lowercase())
                }
            }

            if(tags.contains("Package")){
                if (sb.toString().isEmpty()){
                    sb.append(getString(R.string.parcel))
                }else{
                    sb.append(", ").append(getString(R.string.parcel).lowercase())
                }
            }
            sb.toString()
        }
        textView.text = label
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no "dataForEditTickets" parcelable in the arguments, the presenter gets no model.
        // The presenter field must already be bound when super.onCreate returns.
        val data = this.arguments?.getParcelable<RideRequest>("dataForEditTickets")
        data?.let {
            presenter.setTicketModel(it)
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun insertOriginAddresses(addressesOrigin: List<NamedItem>) {
        originAdapter.appendAddresses(addressesOrigin)
        originAdapter.endPaging()
    }

    override fun clearOriginAddresses() {
        originAdapter.clearAddresses()
        originAdapter.endPaging()
    }

    override fun onResume() {
        super.onResume()
        // Pan mode moves the window above the keyboard instead of resizing the layout while this
        // screen is shown.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.hideKeyboard()
        findViewById<Toolbar>(R.id.toolbar).apply {
            // The toolbar's navigation click uses the same ViewClickListener as the rows, with
            // code 5; the rows use codes 0 to 4.
            setupToolbar(this, R.drawable.ic_arrow_back_white_24dp, ViewClickListener(this@TelronoEditTicketFragment, 5))
            setBackgroundResource(R.drawable.bg_my_address_gradient)
        }
        findViewById<TextView>(R.id.toolbarTitleTextView).apply {
            show()
            setText(R.string.telrono_ticket_edition)
        }

        // The dialogs are reused across view recreations, so their adapters and listeners are
        // rebound here each time to point at the current fragment.
        originAdapter.apply {
            bindAdapter(AddressAdapter(arrayListOf(), OriginPickedCallback(this@TelronoEditTicketFragment, originAdapter)), originPagingListener)
            setTextListener(OriginQueryCallback(this@TelronoEditTicketFragment))
            setLabelResId(R.string.origin_telrono)
        }

        destinationAdapter.apply {
            bindAdapter(AddressAdapter(arrayListOf(), DestinationPickedCallback(this@TelronoEditTicketFragment, destinationAdapter)), destinationPagingListener)
            setTextListener(DestinationQueryCallback(this@TelronoEditTicketFragment))
            setLabelResId(R.string.destination_telrono)
        }

        timePickerDialog.apply {
            setOnTimeConfirm(TicketTimeSelectedCallback(this@TelronoEditTicketFragment))
        }
        // Today's date is the starting selection, and minDate is set to the current time so that
        // past days cannot be picked.
        activity?.let {
            val c: Calendar = Calendar.getInstance()
            val year: Int = c.get(Calendar.YEAR)
            val month: Int = c.get(Calendar.MONTH)
            val date: Int = c.get(Calendar.DAY_OF_MONTH)
            datePickerDialog = DatePickerDialog(it, dateSetListener, year, month, date)
            datePickerDialog.datePicker.minDate = System.currentTimeMillis()
        }

        priceDialog.setOnPriceConfirm(PriceSelectedCallback(this))
        commentDialog.setSubmitListener(CommentSubmitCallback(this))
        tagsDialog.setOnTagsConfirm(TicketDetailsCallback(this))


        findViewById<View>(R.id.fragmentTelronoTicketOriginView).setOnClickAction {
            // The isAdded check keeps a second tap from adding the same dialog instance twice.
            // Stale results are then cleared, and an empty query asks the presenter for the first
            // unfiltered results.
            if (!originAdapter.isAdded) {
                originAdapter.show(childFragmentManager, null)
                clearOriginAddresses()
                presenter.searchOrigins("")
            }
        }

        findViewById<View>(R.id.fragmentTelronoTicketDestinationView).setOnClickAction {
            if (!destinationAdapter.isAdded) {
                destinationAdapter.show(childFragmentManager, null)
                clearDestinationAddresses()
                presenter.searchDestinations("")
            }
        }

        findViewById<View>(R.id.fragmentTelronoTicketDayView).setOnClickListener(ViewClickListener(this, 0))
        findViewById<View>(R.id.fragmentTelronoTicketTimeView).setOnClickListener(ViewClickListener(this, 1))
        findViewById<View>(R.id.fragmentTelronoTicketPriceView).setOnClickListener(ViewClickListener(this, 2))
        findViewById<View>(R.id.fragmentTelronoTicketCommentView).setOnClickListener(ViewClickListener(this, 3))

        findViewById<TextView>(R.id.fragmentTelronoEditTicketSaveTicketTextView).setOnClickAction {
            presenter.saveTicket()
        }

        findViewById<View>(R.id.fragmentTelronoTicketTagsView).setOnClickListener(ViewClickListener(this, 4))
    }

    override fun showTagsDialog(models: String?) {
        if (!tagsDialog.isAdded) {
            // A null value leaves whatever tags the reused dialog already holds.
            if (models != null) {
                tagsDialog.tags = models
            }
            tagsDialog.show(childFragmentManager, null)
        }
    }

    override fun showDayPicker(y: Int, M: Int, d: Int) {
        // The presenter's values are passed to updateDate in year, month, day order, so the dialog
        // opens on the ticket's current date rather than on today's.
        datePickerDialog.updateDate(y, M, d)
        datePickerDialog.show()
    }

    override fun showPriceDialog(fare: BigDecimal?) {
        if (!priceDialog.isAdded) {
            if (fare != null) {
                // The price is written with BigDecimal.toString, so new BigDecimal("12000.50")
                // shows as "12000.50". A null fare keeps the dialog's previous text.
                priceDialog.price = fare.toString()
            }
            priceDialog.show(childFragmentManager, null)
        }
    }

    override fun showCommentDialog(comment: String?) {
        if (!commentDialog.isAdded) {
            // Unlike price and tags, a null comment becomes "", which wipes any text left in the
            // reused dialog.
            commentDialog.setComment(comment ?: "")
            commentDialog.show(childFragmentManager, null)
        }
    }

    override fun setDayForTicket(dayIndex: Int, number: Int) {
        findViewById<TextView>(R.id.fragmentTelronoTicketDayTextView).apply {
            setTextColorFromResource(this@TelronoEditTicketFragment.context, R.color.colorGrey)
        }
        findViewById<ImageView>(R.id.fragmentTelronoTicketDayImageView).tintImage(R.color.colorPrimary)
        // dayIndex must be a valid index into DayNameUtils.dayNames. For number 5, the result is
        // "5 " plus that day's name, all lowercased.
        val day = number.toString() + " " + getString(DayNameUtils.dayNames[dayIndex])
        findViewById<TextView>(R.id.fragmentTelronoTicketDayTextView).text = day.lowercase()
    }

    override fun readyForSaveTicket() {
        // Save becomes clickable only once neither the time nor the day row still shows its
        // placeholder string. Nothing here sets isClickable back to false.
        if (findViewById<TextView>(R.id.fragmentTelronoTicketTimeTextView).text != getString(R.string.time_telrono)
            && findViewById<TextView>(R.id.fragmentTelronoTicketDayTextView).text != getString(R.string.day_telrono)) {
            findViewById<TextView>(R.id.fragmentTelronoEditTicketSaveTicketTextView).isClickable = true
            findViewById<TextView>(R.id.fragmentTelronoEditTicketSaveTicketTextView).setBackgroundResource(R.drawable.bg_dialog_ok)
        }
    }

    override fun showTimePicker(hour: Int, minute: Int) {
        // The time picker is shown only if it is not already added, and it is seeded with the
        // presenter's hour and minute first.
        if (!timePickerDialog.isAdded) {
            timePickerDialog.setTime(hour, minute)
            timePickerDialog.show(childFragmentManager, null)
        }
    }

    override fun insertDestinationAddresses(addressesDestination: List<NamedItem>) {
        // Pages are appended, not replaced, so results build up until clearDestinationAddresses
        // empties the list.
        destinationAdapter.appendAddresses(addressesDestination)
        destinationAdapter.endPaging()
    }

    override fun clearDestinationAddresses() {
        destinationAdapter.clearAddresses()
        destinationAdapter.endPaging()
    }
    companion object{
        // Passes the picked date to the presenter and closes the date picker.
        fun onDatePicked(
            fragment: TelronoEditTicketFragment,
            nothing: DatePicker,
            y: Int,
            m: Int,
            d: Int
        ) {
            // The day is sent to the presenter before the dialog is dismissed, and
            // datePickerDialog must already have been created in onViewCreated.
            fragment.presenter.applyTicketTime(y, m, d)
            fragment.datePickerDialog.dismiss()
        }
        /**
         * These accessors give code outside the class the private picker and dialog instances, and
         * each one returns the same object that the fragment created once.
         */
        fun getOriginAdapter(fragment: TelronoEditTicketFragment) = fragment.originAdapter
        fun getDestinationAdapter(fragment: TelronoEditTicketFragment) = fragment.destinationAdapter
        fun getTimeDialog(fragment: TelronoEditTicketFragment) = fragment.timePickerDialog
        fun getPriceDialog(fragment: TelronoEditTicketFragment) = fragment.priceDialog
        fun getTagsDialog(fragment: TelronoEditTicketFragment) = fragment.tagsDialog
        fun getCommentDialog(fragment: TelronoEditTicketFragment) = fragment.commentDialog
    }

}
