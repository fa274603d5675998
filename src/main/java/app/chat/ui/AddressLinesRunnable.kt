/*
 * Runs one of two deferred UI actions, chosen by a code that each public constructor fixes. Code 0
 * scrolls a RecyclerView vertically by an offset. Codes 1 and 2 replace an address TextView's text
 * with a plural summary of the address count once the text wraps past three lines. The casts in
 * run depend on each constructor storing the matching objects in textView and view.
 */
package app.chat.ui

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment
import uz.onlinetaxi.client.R

class AddressLinesRunnable private constructor(
    private val unit: Int,
    private val dy: Int,
    private val textView: Any,
    private val view: Any
) : Runnable {

    constructor(dy: Int, fragment: MessagingFragment, recyclerView: RecyclerView) : this(0, dy, fragment, recyclerView)

    constructor(textView: TextView, fragment: OneScreenOrderCreationFragment, addressCount: Int) : this(1, addressCount, textView, fragment)

    constructor(textView: TextView, fragment: OrderCreationMapFragment, addressCount: Int) : this(2, addressCount, textView, fragment)

    override fun run() {
        when(unit) {
            0 -> (view as RecyclerView).scrollBy(0, dy)

            1 -> {
                // lineCount reflects the laid-out text, so this check only works once layout has
                // happened. For example, with addressCount 4 and five wrapped lines, the text
                // becomes the plural string for 4.
                if ((textView as TextView).lineCount > 3)
                    textView.text = (view as Fragment).resources.getQuantityString(R.plurals.plurals_address, dy, dy)
            }

            else -> {
                if ((textView as TextView).lineCount > 3)
                    textView.text = (view as Fragment).resources.getQuantityString(R.plurals.plurals_address, dy, dy)
            }
        }
    }
}
