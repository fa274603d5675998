/*
 * Drives a RecyclerView that shows one filter header row followed by one card per ticket, so
 * adapter position 0 is always the header and position n maps to tickets[n - 1]. The header binds
 * from a FilterViewState and routes clicks to FilterViewCallback: a row with a value gets a clear
 * icon, and an empty row gets an arrow that opens its picker. Ticket cards bind from TripRequest
 * and play a scale-in animation unless the ticket's requestId is already in dayIds. Callers fill
 * the public tickets list themselves, and header updates go through setFilterViewState.
 */
package app.telrono.filter

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.map.AnimationUpdateListener
import app.model2.TripRequest
import app.ui.extensions.*
import app.ui.extensions.hideView as hideViewDefault
import app.util.DayNameUtils
import uz.onlinetaxi.client.R

class TicketFilterAdapter(
    private val filterViewCallback: FilterViewCallback,
    private var filterViewState: FilterViewState,
    private val onTicketClicked: (TripRequest) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Two view types: the header row and the ticket card row.
     */
    companion object {
        private const val FILTER_VIEW_TYPE = 0
        private const val DRIVER_VIEW_TYPE = 1
    }

    /**
     * Mutated directly by callers. The adapter issues no notify calls for changes to this list, so
     * whoever edits it must notify.
     */
    val tickets = mutableListOf<TripRequest>()
    /**
     * Read each time a ticket is bound. Until setCurrencySign is called, prices are shown with no
     * sign.
     */
    private var currencySign = ""
    // Tickets whose ids are listed here are bound without the show animation
    var dayIds = arrayListOf<Long>()

    /**
     * The extra slot is the header, so an empty ticket list still yields one item, the filter row.
     */
    override fun getItemCount(): Int = tickets.size + 1

    override fun getItemViewType(position: Int): Int {
        // Position 0 is reserved for the header regardless of the ticket count.
        if (position == 0) return FILTER_VIEW_TYPE

        // Any other position is a ticket card whenever there are tickets.
        if (tickets.isNotEmpty()) return DRIVER_VIEW_TYPE

        // Only reached for a position above 0 while tickets is empty.
        return FILTER_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ticket rows are offset by the header: position 3 binds tickets[2].
        if (getItemViewType(position) == FILTER_VIEW_TYPE) {
            (holder as FilterHolder).bind(filterViewState)
        } else {
            (holder as DriverTicketHolder).bind(tickets[position - 1])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header uses item_filter_tickets and ticket rows use item_drivers_ticket. The holder
        // type must match getItemViewType, because onBindViewHolder casts on that basis.
        return if (viewType == FILTER_VIEW_TYPE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_filter_tickets, parent, false)
            FilterHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_drivers_ticket, parent, false)
            DriverTicketHolder(view)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Stops a running scale animation when a card scrolls off, so a recycled view does not
        // keep animating toward the old ticket.
        if (holder is DriverTicketHolder) {
            holder.release()
        }
    }

    /**
     * Takes effect only on cards bound after this call, because no rebind is requested here.
     */
    fun setCurrencySign(currencySign: String) {
        this.currencySign = currencySign
    }

    fun setFilterViewState(filterViewState: FilterViewState) {
        this.filterViewState = filterViewState
        // Rebinds only the header at position 0. Ticket rows are untouched.
        notifyItemChanged(0)
    }

    inner class FilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every field row follows the same two-state pattern. When a value is set, the row gets
         * the value as text, the colorGrey style, the colorPrimary icon tint and a close icon that
         * calls the matching clear callback. When the value is empty, the row gets a placeholder
         * string, colorPrinonoGray and an arrow icon that calls the matching click callback. The
         * leading image views are fetched with !!, so the header layout must contain them or bind
         * throws.
         */
        fun bind(filterViewState: FilterViewState) {
            itemView.apply {
                // Whole-row clicks always open the picker, whatever the state. Only the trailing
                // icon switches between opening and clearing.
                findViewById<View>(R.id.fragmentTelronoFilterOriginView)?.setOnClickAction { filterViewCallback.onOriginClick() }
                findViewById<View>(R.id.fragmentTelronoFilterDestinationView)?.setOnClickAction { filterViewCallback.onDestinationClick() }
                findViewById<View>(R.id.fragmentTelronoFilterTimeView)?.setOnClickAction { filterViewCallback.onTimeClick() }
                findViewById<View>(R.id.fragmentTelronoFilterDayView)?.setOnClickAction { filterViewCallback.onDayClick() }
                findViewById<View>(R.id.fragmentTelronoFilterTagsView)?.setOnClickAction { filterViewCallback.onTagsClick() }

                // The takeIf/let chain with an elvis fallback acts as an if/else on whether origin
                // is empty.
                Unit.takeIf { filterViewState.origin.isNotEmpty() }
                    ?.let {
                        findViewById<TextView>(R.id.fragmentTelronoFilterOriginTextView)?.apply {
                            text = filterViewState.origin
                            setStyleColor(R.color.colorGrey)
                            setTintColor(itemView.findViewById(R.id.fragmentTelronoFilterOriginImageView)!!, R.color.colorPrimary)

                            itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterOriginInteractImageView)
                                ?.setOnClickListener { filterViewCallback.onOriginClear() }
                            itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterOriginInteractImageView)
                                ?.setImageResource(R.drawable.ic_close_gray)
                        }
                    } ?: Unit.takeIf { filterViewState.origin.isEmpty() }
                    ?.let {
                        // Empty origin restores the placeholder and makes the trailing icon open
                        // the origin picker instead of clearing.
                        findViewById<TextView>(R.id.fragmentTelronoFilterOriginTextView)?.apply {
                            text = context.getString(R.string.origin_telrono)
                            setStyleColor(R.color.colorPrinonoGray)
                            setTintColor(itemView.findViewById(R.id.fragmentTelronoFilterOriginImageView)!!, R.color.colorPrinonoGray)

                            itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterOriginInteractImageView)
                                ?.setOnClickListener { filterViewCallback.onOriginClick() }
                            itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterOriginInteractImageView)
                                ?.setImageResource(R.drawable.ic_arrow_right)
                        }
                    }

                // Destination mirrors origin, using its own text, leading image and trailing icon
                // view ids.
                Unit.takeIf { filterViewState.destination.isNotEmpty() }
                    ?.let {
                        findViewById<TextView>(R.id.fragmentTelronoFilterDestinationTextView)?.apply {
                            text = filterViewState.destination
                            setStyleColor(R.color.colorGrey)
                            setTintColor(itemView.findViewById(R.id.fragmentTelronoFilterDestinationImageView)!!, R.color.colorPrimary)

                            itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterDestinationIconImageView)
                                ?.setOnClickListener { filterViewCallback.onDestinationClear() }
                            itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterDestinationIconImageView)
                                ?.setImageResource(R.drawable.ic_close_gray)
                        }
                    } ?: Unit.takeIf { filterViewState.destination.isEmpty() }
                    ?.let {
                        findViewById<TextView>(R.id.fragmentTelronoFilterDestinationTextView)?.apply {
                            text = context.getString(R.string.destination_telrono)
                            setStyleColor(R.color.colorPrinonoGray)
                            setTintColor(itemView.findViewById(R.id.fragmentTelronoFilterDestinationImageView)!!, R.color.colorPrinonoGray)

                            itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterDestinationIconImageView)
                                ?.setOnClickListener { filterViewCallback.onDestinationClick() }
                            itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterDestinationIconImageView)
                                ?.setImageResource(R.drawable.ic_arrow_right)
                        }
                    }

                // Here the empty case is tested first, the reverse of origin and destination, but
                // the outcome is the same two states.
                Unit.takeIf { filterViewState.time.isEmpty() }
                    ?.let {
                        findViewById<TextView>(R.id.fragmentTelronoFilterTimeTextView)?.apply {
                            setStyleColor(R.color.colorPrinonoGray)
                            setTintColor(itemView.findViewById(R.id.fragmentTelronoFilterTimeImageView)!!, R.color.colorPrinonoGray)

                            itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterTimeIconImageView)
                                ?.apply {
                                    setOnClickListener { filterViewCallback.onTimeClick() }
                                }
                            text = context.getString(R.string.time_telrono)
                            itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterTimeIconImageView)
                                ?.setImageResource(R.drawable.ic_arrow_right)
                        }
                    } ?: Unit.takeIf { filterViewState.time.isNotEmpty() }
                    ?.let {
                        findViewById<TextView>(R.id.fragmentTelronoFilterTimeTextView)?.apply {
                            setStyleColor(R.color.colorGrey)
                            setTintColor(itemView.findViewById(R.id.fragmentTelronoFilterTimeImageView)!!, R.color.colorPrimary)

                            // Runs inside the TextView's own apply, so this lookup matches that
                            // same view by its id and sets the chosen time on it.
                            findViewById<TextView>(R.id.fragmentTelronoFilterTimeTextView)
                                ?.apply { text = filterViewState.time }
                            itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterTimeIconImageView)
                                ?.setOnClickListener { filterViewCallback.onTimeClear() }
                            itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterTimeIconImageView)
                                ?.setImageResource(R.drawable.ic_close_gray)
                        }
                    }

                // A null or blank tags value counts as empty.
                if (filterViewState.tags != null && filterViewState.tags!!.isNotBlank()) {
                    findViewById<TextView>(R.id.fragmentTelronoFilterTagsTextView)?.apply {
                        setStyleColor(R.color.colorGrey)
                        setTintColor(itemView.findViewById(R.id.fragmentTelronoFilterTagsImageView)!!, R.color.colorPrimary)

                        // Builds the label from substring checks in a fixed order: Passenger,
                        // Cargo, Package. For tags "Cargo,Package" the cargo string is appended as
                        // is, then ", " and the parcel string lowercased. A non-blank value
                        // containing none of the three leaves the text empty.
                        text = buildString {
                            if (filterViewState.tags!!.contains("Passenger")) append(context.getString(R.string.passenger))
                            if (filterViewState.tags!!.contains("Cargo")) {
                                if (isEmpty()) append(context.getString(R.string.cargo))
                                else append(", ${context.getString(R.string.cargo).lowercase()}")
                            }
                            if (filterViewState.tags!!.contains("Package")) {
                                if (isEmpty()) append(context.getString(R.string.parcel))
                                else append(", ${context.getString(R.string.parcel).lowercase()}")
                            }
                        }
                        itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterTagsIconImageView)
                            ?.setOnClickListener { filterViewCallback.onTagsClear() }
                        itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterTagsIconImageView)
                            ?.setImageResource(R.drawable.ic_close_gray)
                    }
                } else {
                    // No tags: placeholder text, with the arrow opening the tags picker.
                    findViewById<TextView>(R.id.fragmentTelronoFilterTagsTextView)?.apply {
                        text = context.getString(R.string.tags_telrono)
                        setStyleColor(R.color.colorPrinonoGray)
                        setTintColor(itemView.findViewById(R.id.fragmentTelronoFilterTagsImageView)!!, R.color.colorPrinonoGray)

                        itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterTagsIconImageView)
                            ?.setOnClickListener { filterViewCallback.onTagsClick() }
                        itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterTagsIconImageView)
                            ?.setImageResource(R.drawable.ic_arrow_right)
                    }
                }

                // When either element of datePair is null, neither branch runs, and the day row
                // keeps whatever it was last bound with.
                filterViewState.datePair.takeIf { it.first != null && it.second != null }
                    ?.let { pair ->
                        Unit.takeIf { pair.first == -1 || pair.second == -1 }
                            ?.let {
                                // -1 in either slot means no day chosen, so the placeholder and
                                // picker arrow are shown.
                                findViewById<TextView>(R.id.fragmentTelronoFilterDayTextView)
                                    ?.apply {
                                        text = context.getString(R.string.day_telrono)
                                        setStyleColor(R.color.colorPrinonoGray)
                                        setTintColor(itemView.findViewById(R.id.fragmentTelronoFilterDayImageView)!!, R.color.colorPrinonoGray)

                                        itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterDayIconImageView)
                                            ?.setOnClickListener { filterViewCallback.onDayClick() }
                                        itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterDayIconImageView)
                                            ?.setImageResource(R.drawable.ic_arrow_right)
                                    }
                            } ?: Unit.takeIf { pair.first != -1 && pair.second != -1 }
                            ?.let {
                                findViewById<TextView>(R.id.fragmentTelronoFilterDayTextView)?.apply {
                                    setStyleColor(R.color.colorGrey)
                                    setTintColor(itemView.findViewById(R.id.fragmentTelronoFilterDayImageView)!!, R.color.colorPrimary)

                                    // pair.first indexes DayNameUtils.dayIds for a string resource
                                    // and pair.second is printed before it. For (2, 15) the text
                                    // is "15 " plus the string at index 2, all lowercased.
                                    text =
                                        "${pair.second} ${context.getString(
                                            DayNameUtils.dayIds[
                                                pair.first!!
                                            ]
                                        )}".lowercase()

                                    itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterDayIconImageView)
                                        ?.setOnClickListener { filterViewCallback.onDayClear() }
                                    itemView.findViewById<ImageView>(R.id.fragmentTelronoFilterDayIconImageView)
                                        ?.setImageResource(R.drawable.ic_close_gray)
                                }
                            }
                    }

            }
        }

    }

    /**
     * One holder per ticket card. It owns a single reusable animator, which is why bind clears
     * that animator's listeners before wiring new ones.
     */
    inner class DriverTicketHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Runs from 0.8 to 1 over 300 ms with a fast-out-slow-in curve. Each bind that animates
         * restarts this same instance.
         */
        private val animator: ValueAnimator = ValueAnimator.ofFloat(0.8f, 1f).apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 300
        }

        /**
         * Every field is rewritten on each bind so that a recycled card never shows the previous
         * ticket's data.
         */
        @SuppressLint("SetTextI18n")
        fun bind(driverShortTicket: TripRequest) {
            itemView.apply {
                // set origin-destination
                findViewById<TextView>(R.id.itemDriversTicketAddressTextView)
                    ?.text =
                    "${driverShortTicket.origin} - ${driverShortTicket.destination}"
                // set time
                findViewById<TextView>(R.id.itemDriversTicketTimeTextView)
                    ?.text =
                    driverShortTicket.desiredDateTime.formatScheduleLabel(context)
                // car model
                findViewById<TextView>(R.id.itemDriversTicketCarTextView)
                    ?.text =
                    "${driverShortTicket.carInfo.first} ${driverShortTicket.carInfo.second}"
                // price
                findViewById<TextView>(R.id.itemDriversTicketPriceTextView)?.apply {
                    // The formatted cost is followed directly by currencySign, with no separator
                    // added here.
                    text =
                        "${driverShortTicket.cost.formatAmount()}$currencySign"
                }

                // The click lambda captures this bind's ticket, so a tap reports the ticket
                // currently shown.
                findViewById<ConstraintLayout>(R.id.itemDriversTicketConstraintLayout)
                    ?.setOnClickAction {
                        onTicketClicked.invoke(driverShortTicket)
                    }

                // Icons are driven by substrings of comment. For "Cargo Passenger", the cargo and
                // passenger icons are shown and the package icon is hidden. Every branch sets all
                // three icons, so visibility from a recycled row is overwritten.
                driverShortTicket.comment?.let {
                    if(it.contains("Cargo")) {
                        findViewById<ImageView>(R.id.itemDriversTicketCargoImageView)
                            ?.show()
                    } else {
                        findViewById<ImageView>(R.id.itemDriversTicketCargoImageView)
                            ?.hideViewDefault()
                    }
                    if(it.contains("Passenger")) {
                        findViewById<ImageView>(R.id.itemDriversTicketPassengerImageView)
                            ?.show()
                    } else {
                        findViewById<ImageView>(R.id.itemDriversTicketPassengerImageView)
                            ?.hideViewDefault()
                    }
                    if(it.contains("Package")) {
                        findViewById<ImageView>(R.id.itemDriversTicketPackageImageView)
                            ?.show()
                    } else {
                        findViewById<ImageView>(R.id.itemDriversTicketPackageImageView)
                            ?.hideViewDefault()
                    }
                } ?: kotlin.run {
                    // A null comment hides all three type icons.
                    findViewById<ImageView>(R.id.itemDriversTicketCargoImageView)
                        ?.hideViewDefault()
                    findViewById<ImageView>(R.id.itemDriversTicketPassengerImageView)
                        ?.hideViewDefault()
                    findViewById<ImageView>(R.id.itemDriversTicketPackageImageView)
                        ?.hideViewDefault()
                }
            }

            // Animate bind item
            if (!dayIds.contains(driverShortTicket.requestId)) {
                // Listeners from the previous bind are removed first. Otherwise each rebind would
                // stack another update and end listener on the shared animator, and listeners tied
                // to the old ticket would still fire.
                animator.removeAllUpdateListeners()
                animator.removeAllListeners()
                animator.addUpdateListener(AnimationUpdateListener(this))
                // Gets the adapter and the bound ticket, tying the animation's end to this ticket.
                animator.addListener(AnimatorEndListener(this@TicketFilterAdapter, driverShortTicket))
                animator.start()
            }
        }

        /**
         * Called when the view detaches. ValueAnimator.cancel stops at the current value, so the
         * card's scale is reset to 1 explicitly so that it does not stay partly shrunk.
         */
        fun release() {
            animator.cancel()
            itemView.findViewById<CardView>(R.id.itemDriversTicketCardView)?.run {
                scaleX = 1f
                scaleY = 1f
            }
        }
    }

}
