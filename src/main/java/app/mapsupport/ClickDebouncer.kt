package app.mapsupport

/**
 * Shared across the whole process, so one accepted click blocks every debounced action for 200 ms.
 */
private var last_click_time = 0L

private var enabled: Boolean = true

fun enable() {
    enabled = true
}

fun disable() {
    enabled = false
}

// Runs the action only when more than 200 ms have passed since the last accepted one
// (or the clock went backwards).
fun debounce(action:() -> Unit) {
    if (enabled) {
        val kek = System.currentTimeMillis() - last_click_time
        if (kek > 200 || kek < 0) {
            last_click_time = System.currentTimeMillis()
            action()
        }
    }
}
