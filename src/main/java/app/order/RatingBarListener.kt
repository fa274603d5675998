/*
 * Routes RatingBar changes to one of two fragments. The constructor used sets fragmentType to 0
 * for OrderCompletionFragment or 1 for RatingFragment, and onRatingChanged casts by that value.
 */
package app.order

import android.widget.RatingBar
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import com.gartebex.ui.main.rating.RatingFragment

class RatingBarListener private constructor(val fragmentType: Int, val fragmentInstance: Any) :
    RatingBar.OnRatingBarChangeListener {

    constructor(fragment: OrderCompletionFragment) : this(0, fragment)
    constructor(fragment: RatingFragment) : this(1, fragment)


    override fun onRatingChanged(bar: RatingBar, score: Float, changed: Boolean) {
        when (fragmentType) {
            0 -> OrderCompletionFragment.onRatingChanged(
                fragmentInstance as OrderCompletionFragment, bar, score, changed
            )

            else -> (fragmentInstance as RatingFragment).presenter.setRatingValue(score.toInt())
        }
    }
}
