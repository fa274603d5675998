/*
 * A RecyclerView adapter that shows each RideRequest as a card with its route, schedule, price
 * with currencySign, note, and cargo, passenger or package icons. The first time a requestId is
 * bound, its holder runs a 0.8-to-1 animation through TicketAnimationListener.
 * TicketAnimationEndListener then adds that id to shownTicketIds, so later binds skip the
 * animation. Detaching a holder cancels the animation and sets the card back to full scale.
 * playPulse runs two chained 150 ms animations and removes the row's click listener when it
 * starts.
 */
package app.orders.ui2

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.model2.RideRequest
import app.ui.extensions.formatAmount
import app.ui.extensions.formatScheduleLabel
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show as show2
import uz.onlinetaxi.client.R

class TicketListAdapter(driverTickets: ArrayList<RideRequest>, private val onTicketClicked: (Int, RideRequest) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the same list instance the caller passed in, so updateTickets also changes the
     * caller's list.
     */
    val tickets: ArrayList<RideRequest> = driverTickets
    /**
     * This is appended straight after the formatted cost in bind, so a change only shows on rows
     * bound afterwards.
     */
    var currencySign: String = ""

    // Ids of tickets whose appearance animation has already finished
    val shownTicketIds = arrayListOf<Long>()

    override fun getItemCount(): Int {
        return tickets.size
    }

    override fun getItemId(position: Int): Long {
        return tickets[position].requestId
    }

    override fun getItemViewType(position: Int): Int {
        // Each ticket's id becomes its own view type, so a holder is only recycled for rows that
        // share that type.
        return tickets[position].requestId.toInt()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TicketViewHolder).bind(tickets[position])
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, and every type inflates the same layout.
        return TicketViewHolder(LayoutInflater.from(group.context).inflate(R.layout.item_my_orders_ticket, group, false))
    }

    /**
     * Without reset, a view that detaches mid-animation could come back partly scaled.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as TicketViewHolder).reset()
    }

    fun updateTickets(tickets: List<RideRequest>) {
        // If the argument is this same list, clear() empties it first, and the adapter ends up
        // with no tickets.
        this.tickets.clear()
        this.tickets.addAll(tickets)
        // shownTicketIds is not cleared here, so tickets that already animated stay still after a
        // refresh.
        notifyDataSetChanged()
    }

    inner class TicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * There is one animator per holder, reused across binds; bind swaps its listeners for each
         * ticket.
         */
        private val showAnimator = ValueAnimator.ofFloat(0.8f, 1f).apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 300
        }

        fun bind(clientTicket: RideRequest) {
            with(itemView) {
                findViewById<TextView>(R.id.itemMyOrdersTicketAddressTextView)?.text = "${clientTicket.origin} - ${clientTicket.destination}"
                findViewById<TextView>(R.id.itemMyOrdersTicketTimeTextView)?.text = clientTicket.desiredDateTime.formatScheduleLabel(itemView.context)
                findViewById<TextView>(R.id.itemMyOrdersTicketPriceTextView)?.text =
                        "${clientTicket.cost.formatAmount()}${currencySign}"
                findViewById<TextView>(R.id.itemMyOrdersTicketCommentTextView)?.text = clientTicket.note

                findViewById<ConstraintLayout>(R.id.itemMyOrdersTicketConstraintLayout)?.setOnClickAction {
                    // The index is found at click time by requestId, so it matches the current
                    // list. A duplicated id fires the callback once per match, and an id that is
                    // no longer present fires nothing.
                    for ((index: Int, ticket: RideRequest) in tickets.withIndex())
                        if (ticket.requestId == clientTicket.requestId)
                            onTicketClicked(index, clientTicket)
                }

                // reference is matched by substring, so a value containing several of these words
                // shows several icons. A null reference shows none here.
                clientTicket.reference?.let {
                    if (it.contains("Cargo"))
                        findViewById<ImageView>(R.id.itemMyOrdersTicketCargoImageView)?.show2()
                    if (it.contains("Passenger"))
                        findViewById<ImageView>(R.id.itemMyOrdersTicketPassengerImageView)?.show2()
                    if (it.contains("Package"))
                        findViewById<ImageView>(R.id.itemMyOrdersTicketPackageImageView)?.show2()
                }

                // return@with leaves only the with block, which skips the animation for tickets
                // already marked as shown.
                if (shownTicketIds.contains(clientTicket.requestId)) return@with

                // Removing the old listeners first stops a recycled holder from recording its
                // previous ticket's id.
                showAnimator.removeAllUpdateListeners()
                showAnimator.removeAllListeners()
                showAnimator.addUpdateListener(TicketAnimationListener(this@TicketViewHolder, 0))
                showAnimator.addListener(TicketAnimationEndListener(this@TicketListAdapter, clientTicket))
                showAnimator.start()
            }
        }

        fun reset() {
            // On Android, cancelling a running animator also calls onAnimationEnd, so the ticket
            // is still recorded as shown.
            showAnimator.cancel()
            itemView.findViewById<CardView?>(R.id.itemMyOrdersTicketCardView)?.apply {
                scaleX = 1f
                scaleY = 1f
            }
        }

        fun playPulse() {
            // The first phase runs from 1 to 0 with mode 1. Its end starts a second phase from 0
            // to 1 with mode 2. Nothing here restores the click listener that the start removes.
            ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 150
                doOnStart {
                    itemView.findViewById<ConstraintLayout?>(R.id.itemMyOrdersTicketConstraintLayout)?.setOnClickListener(null)
                }
                doOnEnd {
                    ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 150
                        addUpdateListener(TicketAnimationListener(this@TicketViewHolder, 2))
                        start()
                    }
                }
                addUpdateListener(TicketAnimationListener(this@TicketViewHolder, 1))
                start()
            }
        }
    }
}
