/*
 * Forwards each ValueAnimator frame to one of two targets: an AnimatedMarker receives the animated
 * Float as its progress, and a DriverTicketHolder receives it as the X and Y scale of its card
 * view. The constructor that is used fixes kind at 0 or 1, and kind picks the branch.
 */
package app.map

import android.animation.ValueAnimator
import androidx.cardview.widget.CardView
import app.telrono.filter.TicketFilterAdapter
import app.marker.AnimatedMarker
import uz.onlinetaxi.client.R

class AnimationUpdateListener private constructor(
    private val kind: Int,
    private val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    constructor(animatedMarker: AnimatedMarker) : this(0, animatedMarker)

    constructor(holder: TicketFilterAdapter.DriverTicketHolder) : this(1, holder)


    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val marker = target as AnimatedMarker

                marker.updateProgress((animation.animatedValue as Float))
            }

            else -> {
                val holder = target as TicketFilterAdapter.DriverTicketHolder
                // This is null when the item has no such card, and the frame then changes nothing.
                val v: CardView? =
                    holder.itemView.findViewById(R.id.itemDriversTicketCardView)
                v?.scaleX = animation.animatedValue as Float
                v?.scaleY = animation.animatedValue as Float
            }
        }

    }


}
