package app.rx

import functions.Action

/**
 * Lets a Kotlin lambda be passed where an Action is required.
 */
class ActionRunnable(private val action: () -> Unit): Action {
    override fun run() {
        action()
    }
}
