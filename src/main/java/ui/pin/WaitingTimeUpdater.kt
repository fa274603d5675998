/*
 * Shows the pin's waiting-time text and sets it to waitingTime in plain decimal, e.g. 7 becomes
 * "7". It leaves the minutes label and scale untouched.
 */
package ui.pin

import android.widget.TextView
import app.ui.extensions.show
import com.gartebex.ui.customView.MapPinView
import uz.onlinetaxi.client.R

class WaitingTimeUpdater(
    private val pinView: MapPinView,
    private val waitingTime: Int
) : Runnable {

    override fun run() {
        (pinView.findCachedViewById(R.id.pinWaitingTimeTextView) as TextView).show()
        (pinView.findCachedViewById(R.id.pinWaitingTimeTextView) as TextView).text = waitingTime.toString()
    }
}
