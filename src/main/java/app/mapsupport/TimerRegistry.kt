/*
 * Keeps up to ten countdown timers in fixed slots of a singleton, and each slot has its own
 * default length. A TimerBuilder bound to a slot number collects an optional duration and
 * callbacks. Its start method then replaces whatever timer the slot holds with a new TickingTimer
 * and starts it, while cancel stops the timer and clears the slot. Builders for the same slot
 * share that slot, so any of them can replace or cancel the others' timers.
 */
package app.mapsupport

import android.os.CountDownTimer

/** Registry of multiple timers for different purposes */
object TimerRegistry {
    /**
     * Slots 0 to 9 map to these fields in declaration order, and start sets their default lengths.
     */
    var oneMinuteTimer: CountDownTimer? = null
    var fifteenSecondTimer: CountDownTimer? = null
    var tenSecondTimer: CountDownTimer? = null
    var oneSecondTimer: CountDownTimer? = null
    var tenSecondAltTimer: CountDownTimer? = null
    var fiveMinuteTimer: CountDownTimer? = null
    var fiveSecondTimer: CountDownTimer? = null
    var threeSecondTimer: CountDownTimer? = null
    var threeSecondAltTimer: CountDownTimer? = null
    var tenSecondBackupTimer: CountDownTimer? = null

    /** Builder class for creating timers with custom logic */
    class TimerBuilder(private val timerSlot: Int) {
        private var onTickAction: ((Long) -> Unit)? = null
        private var onFinishAction: (() -> Unit)? = null
        private var durationSeconds: Int? = null

        /**
         * A null duration makes start use the slot's default length.
         */
        fun setDuration(seconds: Int?) = apply { this.durationSeconds = seconds }
        fun setOnTick(action: (Long) -> Unit) = apply { this.onTickAction = action }
        fun setOnFinish(action: () -> Unit) = apply { this.onFinishAction = action }

        /** Starts the timer in the corresponding slot */
        fun start() {
            // Converts seconds to milliseconds, so 5 gives 5000; the value stays null when no
            // duration was set.
            val millis = durationSeconds?.let { (it * 1000).toLong() }

            // Slot numbers outside 0 to 9 give null, so start then does nothing.
            val timer = when (timerSlot) {
                0 -> { oneMinuteTimer = createTimer(oneMinuteTimer, millis, 60_000L); oneMinuteTimer }
                1 -> { fifteenSecondTimer = createTimer(fifteenSecondTimer, millis, 15_000L); fifteenSecondTimer }
                2 -> { tenSecondTimer = createTimer(tenSecondTimer, millis, 10_000L); tenSecondTimer }
                3 -> { oneSecondTimer = createTimer(oneSecondTimer, millis, 1_000L); oneSecondTimer }
                4 -> { tenSecondAltTimer = createTimer(tenSecondAltTimer, millis, 10_000L); tenSecondAltTimer }
                5 -> { fiveMinuteTimer = createTimer(fiveMinuteTimer, millis, 300_000L); fiveMinuteTimer }
                6 -> { fiveSecondTimer = createTimer(fiveSecondTimer, millis, 5_000L); fiveSecondTimer }
                7 -> { threeSecondTimer = createTimer(threeSecondTimer, millis, 3_000L); threeSecondTimer }
                8 -> { threeSecondAltTimer = createTimer(threeSecondAltTimer, millis, 3_000L); threeSecondAltTimer }
                9 -> { tenSecondBackupTimer = createTimer(tenSecondBackupTimer, millis, 10_000L); tenSecondBackupTimer }
                else -> null
            }
            timer?.start()
        }

        /** Cancels the timer in the corresponding slot */
        fun cancel() {
            // Unknown slot numbers are ignored, and a cleared slot reads as null from getTimer
            // until the next start.
            when (timerSlot) {
                0 -> { oneMinuteTimer?.cancel(); oneMinuteTimer = null }
                1 -> { fifteenSecondTimer?.cancel(); fifteenSecondTimer = null }
                2 -> { tenSecondTimer?.cancel(); tenSecondTimer = null }
                3 -> { oneSecondTimer?.cancel(); oneSecondTimer = null }
                4 -> { tenSecondAltTimer?.cancel(); tenSecondAltTimer = null }
                5 -> { fiveMinuteTimer?.cancel(); fiveMinuteTimer = null }
                6 -> { fiveSecondTimer?.cancel(); fiveSecondTimer = null }
                7 -> { threeSecondTimer?.cancel(); threeSecondTimer = null }
                8 -> { threeSecondAltTimer?.cancel(); threeSecondAltTimer = null }
                9 -> { tenSecondBackupTimer?.cancel(); tenSecondBackupTimer = null }
            }
        }

        /** Returns the timer in the corresponding slot */
        fun getTimer(): CountDownTimer? = when (timerSlot) {
            // Returns the stored instance even after it has finished, because finishing does not
            // clear the field.
            0 -> oneMinuteTimer
            1 -> fifteenSecondTimer
            2 -> tenSecondTimer
            3 -> oneSecondTimer
            4 -> tenSecondAltTimer
            5 -> fiveMinuteTimer
            6 -> fiveSecondTimer
            7 -> threeSecondTimer
            8 -> threeSecondAltTimer
            9 -> tenSecondBackupTimer
            else -> null
        }

        /** Helper function that cancels the existing timer and creates a new CountDownTimer */
        private fun createTimer(existing: CountDownTimer?, millis: Long?, defaultMillis: Long): CountDownTimer {
            // Cancelling first keeps the old timer from firing alongside its replacement.
            existing?.cancel()
            val totalMillis = millis ?: defaultMillis
            // The callbacks are captured here, so later setOnTick or setOnFinish calls affect only
            // timers started afterward.
            val tick = onTickAction
            val finish = onFinishAction
            var timer: CountDownTimer? = null
            // This clears only the local variable, not the registry field.
            val clearRef = { timer = null } // cleared when the timer finishes
            // clearRef is passed as finishAction, so it runs before the caller's finish callback,
            // and ticks come every second.
            return TickingTimer(totalMillis, tick, clearRef, finish).also { timer = it }
        }
    }
}
