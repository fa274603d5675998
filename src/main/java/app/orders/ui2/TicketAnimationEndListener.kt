/*
 * When a ticket's appearance animation ends, its requestId is added to the adapter's
 * shownTicketIds. Later binds of that ticket then skip the animation.
 */
package app.orders.ui2

import android.animation.Animator
import app.model2.RideRequest

class TicketAnimationEndListener(private val adapter: TicketListAdapter, private val ticket: RideRequest) : Animator.AnimatorListener {

    override fun onAnimationEnd(animator: Animator) {
        adapter.shownTicketIds.add(ticket.requestId)
    }

    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}
}
