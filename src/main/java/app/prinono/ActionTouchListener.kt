/*
 * Touch listener with two behaviours chosen by mode, exposed as two shared instances. Mode 0 hides
 * the keyboard on every touch event and turns a finger lift into a click; any other mode stops the
 * parent from intercepting the gesture until the finger lifts. Since onTouch returns false, the
 * view still handles each event itself.
 */
package app.prinono

import android.view.MotionEvent
import android.view.View
import app.ui.extensions.hideKeyboard

class ActionTouchListener(
    val mode: Int
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (mode) {

            // Hides the keyboard and forwards taps as clicks
            0 -> {
                view.hideKeyboard()
                if (event.action == MotionEvent.ACTION_UP) {
                    view.performClick()
                }
            }

            // Keeps the parent from intercepting the gesture until it ends
            else -> {
                // Asked on every event of the gesture, so a scrolling parent cannot take it over
                // midway.
                view.parent.requestDisallowInterceptTouchEvent(true)
                // Masking drops the pointer-index bits, so only the action type is compared.
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(
                        false
                    )
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }

    /**
     * The listeners keep no per-view state, so one instance of each mode is shared across all
     * views.
     */
    companion object {

        private val keyboardDismissListener: ActionTouchListener = ActionTouchListener(
            0)

        private val parentInterceptListener: ActionTouchListener = ActionTouchListener(
            1)

        val KeyboardDismiss: View.OnTouchListener
            get() = keyboardDismissListener

        val ParentIntercept: View.OnTouchListener
            get() = parentInterceptListener
    }
}
