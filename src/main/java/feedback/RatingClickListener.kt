package feedback

import android.view.View
import com.gartebex.ui.main.rating.RatingFragment

/**
 * Clicks on the rating screen: code 0 is the toolbar's back icon, any other code the ready button.
 * The presenter is read when the click happens.
 */
class RatingClickListener(private val fragment: RatingFragment, private val code: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (code) {
            0 -> fragment.presenter.goBack()
            else -> fragment.presenter.submitRating()
        }
    }
}
