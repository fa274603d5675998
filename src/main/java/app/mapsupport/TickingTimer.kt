/*
 * CountDownTimer with a fixed one-second tick that forwards each tick and the completion to the
 * supplied callbacks.
 */
package app.mapsupport

import android.os.CountDownTimer

class TickingTimer(
    millis: Long,
    private val tickAction: ((Long) -> Unit)?,
    private val finishAction: () -> Unit,
    private val doneAction: (() -> Unit)?) : CountDownTimer(millis, 1000L) {
    override fun onFinish() {
        // finishAction always runs before the optional doneAction.
        finishAction()
        doneAction?.invoke()
    }
    override fun onTick(millisUntilFinished: Long) {
        tickAction?.invoke(millisUntilFinished)
    }
}
