package app.telrono.filter

import android.animation.Animator
import app.model2.TripRequest

/**
 * Records the ticket as shown once its appearance animation ends (a cancel ends it too), so a
 * later bind skips the animation.
 */
class AnimatorEndListener(private val adapter: TicketFilterAdapter, private val ticket: TripRequest) : Animator.AnimatorListener {

    override fun onAnimationEnd(animator: Animator) {
        adapter.dayIds.add(ticket.requestId)
    }

    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}
}
