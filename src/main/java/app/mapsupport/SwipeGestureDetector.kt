/*
 * Works as a GestureDetector listener, turning mostly horizontal flings into left or right swipe
 * callbacks and forwarding confirmed single taps.
 */
package app.mapsupport

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class SwipeGestureDetector(private val listener: SwipeListener) : GestureDetector.SimpleOnGestureListener() {

    interface SwipeListener {
        fun onSwipeRight()
        fun onSwipeLeft()
        fun onSingleTap()
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        try {
            // A null start event makes !! throw, and the catch swallows it, so that fling is
            // ignored.
            val diffY = abs(e1!!.y - e2.y)
            val diffX = e1.x - e2.x
            // Example: 80 px leftward at 250 px/s reports a left swipe, but 300 px of vertical
            // drift rejects the fling.
            if (diffY > 200) {
                return false
            } else if (diffX > 50 && abs(velocityX) > 200) {
                listener.onSwipeLeft()
            } else if (-diffX > 50 && abs(velocityX) > 200) {
                listener.onSwipeRight()
            }
        } catch (exception: Exception) {
            // ignored
        }
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        listener.onSingleTap()
        return super.onSingleTapConfirmed(e)
    }
}
