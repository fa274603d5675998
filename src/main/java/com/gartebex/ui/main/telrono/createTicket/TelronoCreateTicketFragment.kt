/*
 * Shows the telrono ticket form and forwards user input to TelronoCreateTicketPresenter, which
 * answers through the TelronoCreateTicketView callbacks that recolour and fill each row. Taps on
 * rows either open an address picker dialog or pass a numeric code to ClickListenerAdapter. Each
 * picker reports back through a consumer object wrapping this fragment. Address lists are paged:
 * the dialog's PagingListener asks the presenter for a page, and the presenter returns it through
 * insertOriginAddresses or insertDestinationAddresses. The dialogs must be wired in onViewCreated
 * before any show method runs.
 */
package com.gartebex.ui.main.telrono.createTicket

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.base.BaseFragment
import app.prinono.AddressAdapter
import app.prinono.AddressPickerDialog
import app.prinono.CommentPickerDialog
import app.prinono.PaymentDialogFragment
import app.prinono.PricePickerDialog
import app.prinono.TagsPickerDialog
import app.model2.Contact
import app.model2.NamedItem
import app.ui.extensions.hideKeyboard
import app.ui.extensions.setOnClickAction
import app.ui.extensions.setTextColorFromResource
import app.ui.extensions.show
import app.ui.extensions.tintImage
import app.util.DayNameUtils
import com.gartebex.ui.customView.PagingRecyclerView
import kotlinx.android.synthetic.main.fragment_telrono_ticket.*
import moxy.presenter.InjectPresenter
import ui.tickets.ClickListenerAdapter
import ui.tickets.DateSetListenerAdapter
import ui.tickets.TelronoCreateTicketView
import uz.onlinetaxi.client.R
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar

/**
 * Moxy view for creating a telrono ticket. The presenter holds the form state, and this
 * fragment pushes the values back into the rows. Each picker dialog is created once per fragment
 * and reused every time it opens.
 */
class TelronoCreateTicketFragment : BaseFragment(), TelronoCreateTicketView {

    // Constants
    private val layoutId = R.layout.fragment_telrono_ticket

    // Instances
    @InjectPresenter
    lateinit var presenter: TelronoCreateTicketPresenter

    /**
     * Origin picker, configured in onViewCreated with its adapter, text listener and label.
     */
    private val originFragment = AddressPickerDialog()
    private val originScrollListener: PagingRecyclerView.PagingListener = object : PagingRecyclerView.PagingListener {
        override fun onPageLoaded(page: Int) {}
        // Forwards the requested page number to the presenter; onPageLoaded is deliberately a
        // no-op.
        override fun onPageRequested(page: Int) {
            presenter.loadOriginPage(page)
        }
    }

    private val destinationFragment = AddressPickerDialog()
    /**
     * Same contract as originScrollListener, but it loads destination pages.
     */
    private val destinationScrollListener: PagingRecyclerView.PagingListener =
    object : PagingRecyclerView.PagingListener {
        override fun onPageLoaded(page: Int) {}
        override fun onPageRequested(page: Int) {
            presenter.loadDestinationPage(page)
        }
    }

    /**
     * Despite its type, this is the time picker: onViewCreated gives it a TimeConsumer and
     * showTimePicker presets hour and minute.
     */
    val timePickerDialog = PaymentDialogFragment()
    /**
     * Only assigned when activity is non-null in onViewCreated, so it must not be read before
     * then.
     */
    private lateinit var datePickerDialog: DatePickerDialog

    private val dateSetListener = DateSetListenerAdapter(this)

    private val priceDialog = PricePickerDialog()
    val descriptionDialog = TagsPickerDialog()
    private val commentDialog = CommentPickerDialog()

    // Methods
    override fun getLayoutResId(): Int {
        return layoutId
    }
    override fun setDestinationAddressForTicket(addressName: String) {
        fragmentTelronoTicketDestinationTextView.setTextColorFromResource(context,
                R.color.colorGrey)
        fragmentTelronoTicketDestinationImageView.tintImage(R.color.colorPrimary)
        fragmentTelronoTicketDestinationTextView.text = addressName
    }
    /**
     * An empty comment restores the placeholder state; in both branches the comment dialog is
     * dismissed afterwards.
     */
    override fun setCommentForTicket(comment: String) {
        if (comment.isNotEmpty()) {
            fragmentTelronoTicketCommentInteractionImageView.setImageResource(R.drawable.ic_close_gray)
            fragmentTelronoTicketCommentTextView.setTextColorFromResource(context,
                    R.color.colorGrey)
            fragmentTelronoTicketCommentImageView.tintImage(R.color.colorPrimary)
            fragmentTelronoTicketCommentTextView.text = comment
            // The close icon gets code 5 only while a comment exists; the else branch removes the
            // listener so the arrow icon does nothing.
            fragmentTelronoTicketCommentInteractionImageView.setOnClickListener(ClickListenerAdapter(this, 5))
        } else {
            fragmentTelronoTicketCommentInteractionImageView.setImageResource(R.drawable.ic_arrow_right)
            fragmentTelronoTicketCommentTextView.setTextColorFromResource(context,
                    R.color.colorPrinonoGray)
            fragmentTelronoTicketCommentImageView.tintImage(R.color.colorPrinonoGray)
            fragmentTelronoTicketCommentTextView.setText(R.string.comment_telrono)
            fragmentTelronoTicketCommentInteractionImageView.setOnClickListener(null)
        }
        commentDialog.dismiss()
    }
    /**
     * Null shows the tags placeholder, but a blank non-null string yields empty text. Matching is
     * case-sensitive substring search; for example "Passenger,Package" gives the passenger label,
     * then ", " and the parcel label in lower case.
     */
    override fun setTagsForTicket(tags: String?) {
        if (tags.isNullOrBlank()) {
            fragmentTelronoTicketTagsTextView.setTextColorFromResource(context,
                    R.color.colorPrinonoGray)
            fragmentTelronoTicketTagsImageView.tintImage(R.color.colorPrinonoGray)
        } else {
            fragmentTelronoTicketTagsTextView.setTextColorFromResource(context,
                    R.color.colorGrey)
            fragmentTelronoTicketTagsImageView.tintImage(R.color.colorPrimary)
        }
        fragmentTelronoTicketTagsTextView.text = if (tags == null) getString(R.string.tags_telrono)
        else
            StringBuilder().apply {
                if (tags.contains("Passenger")) {
                    append(getString(R.string.passenger))
                }
                if (tags.contains("Cargo")) {
                    // Only the first label keeps its resource casing; each later one is preceded
                    // by a comma and lowercased with the ROOT locale.
                    if (toString().isEmpty()) {
                        append(getString(R.string.cargo))
                    } else {
                        append(", ")
                        append(getString(R.string.cargo).lowercase(java.util.Locale.ROOT))
                    }
                }
                if (tags.contains("Package")) {
                    if (toString().isEmpty()) {
                        append(getString(R.string.parcel))
                    } else {
                        append(", ")
                        append(getString(R.string.parcel).lowercase(java.util.Locale.ROOT))
                    }
                }
            }.toString()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the Contact passed under "dataForCreateTickets"; without it the form keeps the
        // presenter's own defaults. The lateinit presenter must already be injected here or this
        // throws.
        arguments?.let { args ->
            args.getParcelable<Contact>("dataForCreateTickets")?.let {
                presenter.applyFilter(it)
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onResume() {
        super.onResume()
        // Set on each resume because the mode is stored on the activity's window, not on this
        // fragment; resizing keeps the form visible above the keyboard.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.hideKeyboard()
        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp,
                ClickListenerAdapter(this, 6))
        toolbar.setBackgroundResource(R.drawable.bg_my_address_gradient)
        toolbarTitleTextView.show()
        toolbarTitleTextView.setText(R.string.telrono_ticket_creation)
        originFragment.apply {
            // The adapter starts empty and is filled page by page through insertOriginAddresses.
            bindAdapter(AddressAdapter(ArrayList(), OriginAddressConsumer(this@TelronoCreateTicketFragment,this)), originScrollListener)
            setTextListener(OriginPatternConsumer(this@TelronoCreateTicketFragment))
            setLabelResId(R.string.origin_telrono)
        }
        destinationFragment.apply {
            bindAdapter(AddressAdapter(ArrayList(), DestinationAddressConsumer(this@TelronoCreateTicketFragment,this)), destinationScrollListener)
            setTextListener(DestinationPatternConsumer(this@TelronoCreateTicketFragment))
            setLabelResId(R.string.destination_telrono)
        }
        // The callback is set once, so it stays in place across every reuse of the dialog.
        timePickerDialog.setOnTimeConfirm(TimeConsumer(this))

        // showDayPicker needs this to have run, because datePickerDialog is lateinit.
        activity?.let {
            val calendar = Calendar.getInstance()
            datePickerDialog = DatePickerDialog(it, dateSetListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            // Disables dates before now; months passed to this dialog are zero-based, as in
            // Calendar.
            datePickerDialog.datePicker.minDate = System.currentTimeMillis()
        }

        priceDialog.setOnPriceConfirm(PriceConsumer(this))
        commentDialog.setSubmitListener(CommentConsumer(this))
        descriptionDialog.run {
            setOnTagsConfirm(DescriptionConsumer(this@TelronoCreateTicketFragment))
        }

        fragmentTelronoCreateTicketSaveTicketTextView.setOnClickAction {
            presenter.createOrder()
        }
        fragmentTelronoTicketOriginView.setOnClickAction {
            // isAdded blocks a second show of the same instance from quick repeated taps, which
            // the FragmentManager would reject.
            if (!originFragment.isAdded) {
                originFragment.show(childFragmentManager, null)
                // Empties results left from the previous opening, then resets the search pattern
                // to empty.
                clearOriginAddresses()
                presenter.setOriginPattern("")
            }
        }
        fragmentTelronoTicketDestinationView.setOnClickAction {
            if (!destinationFragment.isAdded) {
                destinationFragment.show(childFragmentManager, null)
                clearDestinationAddresses()
                presenter.setDestinationPattern("")
            }
        }
        // Rows pass codes 0 to 4 to ClickListenerAdapter; the toolbar uses 6 and the comment clear
        // icon 5.
        fragmentTelronoTicketDayView.setOnClickListener(ClickListenerAdapter(this,0))
        fragmentTelronoTicketTimeView.setOnClickListener(ClickListenerAdapter(this,1))
        fragmentTelronoTicketPriceView.setOnClickListener(ClickListenerAdapter(this,2))
        fragmentTelronoTicketCommentView.setOnClickListener(ClickListenerAdapter(this,3))
        fragmentTelronoTicketTagsView.setOnClickListener(ClickListenerAdapter(this,4))
    }
    override fun setDayForTicket(dayIndex: Int, dayNumber: Int) {
        fragmentTelronoTicketDayTextView.setTextColorFromResource(context,
                R.color.colorGrey)
        fragmentTelronoTicketDayImageView.tintImage(R.color.colorPrimary)
        // dayIndex must be a valid index into DayNameUtils.dayNames(). For example dayNumber 5
        // with a name resource "Friday" becomes "5 friday".
        fragmentTelronoTicketDayTextView.text = "$dayNumber ${getString(DayNameUtils.dayNames()[dayIndex])}".lowercase(java.util.Locale.ROOT)
    }
    override fun setPriceForTicket(price: String) {
        fragmentTelronoTicketPriceTextView.setTextColorFromResource(context,
                R.color.colorGrey)
        fragmentTelronoTicketPriceImageView.tintImage(R.color.colorPrimary)
        // Closes the price dialog before the row shows the confirmed value.
        priceDialog.dismiss()
        fragmentTelronoTicketPriceTextView.text = price
    }
    override fun setOriginAddressForTicket(addressName: String) {
        fragmentTelronoTicketOriginTextView.setTextColorFromResource(context,
                R.color.colorGrey)
        fragmentTelronoTicketOriginImageView.tintImage(R.color.colorPrimary)
        fragmentTelronoTicketOriginTextView.text = addressName
    }
    override fun setTimeForTicket(time: String) {
        fragmentTelronoTicketTimeTextView.setTextColorFromResource(context,
                R.color.colorGrey)
        fragmentTelronoTicketTimeImageView.tintImage(R.color.colorPrimary)
        fragmentTelronoTicketTimeTextView.text = time
    }
    /**
     * Appends rather than replaces, so pages accumulate until clearOriginAddresses empties the
     * list; endPaging follows every insert, even an empty one.
     */
    override fun insertOriginAddresses(addressesOrigin: List<NamedItem>) {
        originFragment.appendAddresses(addressesOrigin)
        originFragment.endPaging()
    }
    override fun insertDestinationAddresses(addressesDestination: List<NamedItem>) {
        destinationFragment.appendAddresses(addressesDestination)
        destinationFragment.endPaging()
    }
    /**
     * Also calls endPaging, so paging can start again from an empty list.
     */
    override fun clearOriginAddresses() {
        originFragment.clearAddresses()
        originFragment.endPaging()
    }
    override fun clearDestinationAddresses() {
        destinationFragment.clearAddresses()
        destinationFragment.endPaging()
    }
    override fun showTimePicker(hour: Int, minute: Int) {
        if (!timePickerDialog.isAdded) {
            timePickerDialog.setTime(hour, minute)
            timePickerDialog.show(childFragmentManager, null)
        }
    }
    /**
     * A null description leaves whatever tags the reused dialog held from its last opening.
     */
    override fun showTagsDialog(description: String?) {
        if (!descriptionDialog.isAdded) {
            description?.let {
                descriptionDialog.tags = it
            }
            descriptionDialog.show(childFragmentManager, null)
        }
    }
    override fun showPriceDialog(decimal: BigDecimal?) {
        if (!priceDialog.isAdded) {
            decimal?.let {
                // The dialog is prefilled with BigDecimal.toString, which keeps the scale:
                // 15000.50 becomes "15000.50". A null price keeps the previous text.
                priceDialog.price = it.toString()
            }
            priceDialog.show(childFragmentManager, null)
        }
    }
    override fun showCommentDialog(comment: String?) {
        if (!commentDialog.isAdded) {
            // Unlike tags and price, a null comment becomes "", so the dialog does not keep an old
            // comment.
            commentDialog.setComment(comment ?: "")
            commentDialog.show(childFragmentManager, null)
        }
    }
    override fun readyForCreateTicket() {
        // Enables saving only when both the time row and the day row differ from their placeholder
        // strings. Price, addresses and tags are not checked here.
        if (fragmentTelronoTicketTimeTextView.text != getString(R.string.time_telrono)
                &&
                fragmentTelronoTicketDayTextView.text != getString(R.string.day_telrono)) {
            fragmentTelronoCreateTicketSaveTicketTextView.isClickable = true
            fragmentTelronoCreateTicketSaveTicketTextView.setBackgroundResource(R.drawable.bg_dialog_ok)
        }
    }
    override fun showDayPicker(year: Int, month: Int, day: Int) {
        // Reuses the single dialog built in onViewCreated and moves it to the given date before
        // each show.
        datePickerDialog.apply {
            updateDate(year, month, day)
            show()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
