/*
 * Keeps a RecyclerView's content anchored when the observed view's bottom edge moves. It posts a
 * runnable that scrolls the list by the same distance after the current layout pass.
 */
package app.chat.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class LayoutChangeListener(private val recyclerView: RecyclerView, private val messFragment: MessagingFragment) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // For example, oldBottom 1800 and bottom 1200 give dy 600, which becomes scrollBy(0, 600).
        // A dy of zero posts nothing.
        val dy = oldBottom - bottom
        if (abs(dy) > 0) {
            recyclerView.post(AddressLinesRunnable(dy, messFragment, recyclerView))
        }
    }
}
