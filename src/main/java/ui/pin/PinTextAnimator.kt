package ui.pin

import android.view.View
import android.view.ViewPropertyAnimator

object PinTextAnimator {
    /** An animator of the view towards the given scale and opacity; the caller times and starts it. */
    fun animateText(view: View?, scaleX: Float, scaleY: Float, alpha: Float): ViewPropertyAnimator =
        view!!.animate().scaleX(scaleX).scaleY(scaleY).alpha(alpha)
}
