/*
 * Copies the animator's current value into the scale of one view in a ticket row, scaling it
 * uniformly. kind picks the view: the card for 0 or 1, the progress bar for anything else. The
 * animator must produce Float values, or the casts throw ClassCastException on the first update.
 */
package app.orders.ui2

import android.animation.ValueAnimator
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import app.orders.ui2.TicketListAdapter.TicketViewHolder
import uz.onlinetaxi.client.R

class TicketAnimationListener(private val holder: TicketViewHolder, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Kinds 0 and 1 run the same code on the card view.
        when (kind) {
            0 -> {
                val view = holder.itemView.findViewById<CardView>(R.id.itemMyOrdersTicketCardView)
                // If the row's layout lacks the view, the frame is skipped silently.
                view?.let {
                    it.scaleX = valueAnimator.animatedValue as Float
                    it.scaleY = valueAnimator.animatedValue as Float
                }
            }

            1 -> {
                val view = holder.itemView.findViewById<CardView>(R.id.itemMyOrdersTicketCardView)
                view?.let {
                    it.scaleX = valueAnimator.animatedValue as Float
                    it.scaleY = valueAnimator.animatedValue as Float
                }
            }
            else -> {
                // Any kind other than 0 or 1 lands here and scales the progress bar.
                val view = holder.itemView.findViewById<ProgressBar>(R.id.itemMyOrdersTicketProgressView)
                view?.let {
                    it.scaleX = valueAnimator.animatedValue as Float
                    it.scaleY = valueAnimator.animatedValue as Float
                }
            }
        }
    }
}
