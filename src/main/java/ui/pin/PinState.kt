/*
 * Closed set of map pin states; only Waiting carries a number.
 */
package ui.pin

sealed class PinState {
    object Searching : PinState()
    object Sad : PinState()
    object Contractor : PinState()
    class Waiting(val value: Int) : PinState()
    object Hidden : PinState()
}
