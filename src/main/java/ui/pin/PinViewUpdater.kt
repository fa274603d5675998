/*
 * Applies one fixed change to a map pin's child views, chosen by kind, when run is called rather
 * than at construction. Views are fetched through findCachedViewById and cast unchecked, so a view
 * of a different type under an id throws at run time. Kind 6 hides and collapses most of the pin,
 * and the else branch restores the searching look; the remaining kinds each show or hide one or
 * two views.
 */
package ui.pin

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.gartebex.ui.customView.MapPinView
import app.ui.extensions.hideView
import app.ui.extensions.show
import uz.onlinetaxi.client.R

class PinViewUpdater(
    private val pinView: MapPinView,
    private val kind: Int
) : Runnable {

    // kind selects which pin view update runs
    override fun run() {
        // Kinds 3 and 8 do the same thing, as do 4 and 9; values outside 0 to 9 fall to else.
        when (kind) {
            0 -> {
                (pinView.findCachedViewById(R.id.pinSadImageView) as ImageView).hideView()
            }
            1 -> {
                (pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView) as TextView).show()
            }
            2 -> {
                (pinView.findCachedViewById(R.id.pinSadImageView) as ImageView).show()
            }
            3 -> {
                (pinView.findCachedViewById(R.id.pinWaitingTimeTextView) as TextView).hideView()
            }
            4 -> {
                (pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView) as TextView).hideView()
            }
            // Stops the search animation but leaves its view visible, so it rests on its current
            // frame beside the small pin.
            5 -> {
                (pinView.findCachedViewById(R.id.pinSearchLottieAnimationView) as LottieAnimationView).cancelAnimation()
                (pinView.findCachedViewById(R.id.smallPinImageView) as ImageView).show()
            }
            // Zeroing scale keeps these views invisible after a later show call, since nothing in
            // this class resets scale; they need their scale animated or set back.
            6 -> {
                (pinView.findCachedViewById(R.id.pinSearchLottieAnimationView) as LottieAnimationView).hideView()

                (pinView.findCachedViewById(R.id.pinWaitingTimeTextView) as TextView).hideView()
                (pinView.findCachedViewById(R.id.pinWaitingTimeTextView) as TextView).scaleX = 0f
                (pinView.findCachedViewById(R.id.pinWaitingTimeTextView) as TextView).scaleY = 0f

                (pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView) as TextView).hideView()
                (pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView) as TextView).scaleX = 0f
                (pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView) as TextView).scaleY = 0f

                (pinView.findCachedViewById(R.id.pinSadImageView) as ImageView).hideView()
                (pinView.findCachedViewById(R.id.pinSadImageView) as ImageView).scaleX = 0f
                (pinView.findCachedViewById(R.id.pinSadImageView) as ImageView).scaleY = 0f

                (pinView.findCachedViewById(R.id.backgroundPinImageView) as ImageView).hideView()
                (pinView.findCachedViewById(R.id.pinInfoConstraintLayout) as ConstraintLayout).hideView()
            }
            // The contractor image is hidden again only by the else branch.
            7 -> {
                (pinView.findCachedViewById(R.id.pinContractorImageView) as ImageView).show()
            }
            8 -> {
                (pinView.findCachedViewById(R.id.pinWaitingTimeTextView) as TextView).hideView()
            }
            9 -> {
                (pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView) as TextView).hideView()
            }
            else -> {
                (pinView.findCachedViewById(R.id.pinSearchLottieAnimationView) as LottieAnimationView).cancelAnimation()
                (pinView.findCachedViewById(R.id.pinSearchLottieAnimationView) as LottieAnimationView).show()
                (pinView.findCachedViewById(R.id.pinSearchLottieAnimationView) as LottieAnimationView).frame = 0
                (pinView.findCachedViewById(R.id.pinSearchLottieAnimationView) as LottieAnimationView).playAnimation()

                (pinView.findCachedViewById(R.id.smallPinImageView) as ImageView).hideView()
                (pinView.findCachedViewById(R.id.pinWaitingTimeTextView) as TextView).hideView()
                (pinView.findCachedViewById(R.id.pinWaitingTimeMinTextView) as TextView).hideView()
                (pinView.findCachedViewById(R.id.pinSadImageView) as ImageView).hideView()
                (pinView.findCachedViewById(R.id.pinContractorImageView) as ImageView).hideView()

                (pinView.findCachedViewById(R.id.pinInfoConstraintLayout) as ConstraintLayout).show()
                (pinView.findCachedViewById(R.id.backgroundPinImageView) as ImageView).show()
            }
        }
    }
}
