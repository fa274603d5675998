/*
 * Success callback that ignores completion, paired with LogErrorAction in subscriptions.
 */
package com.gartebex.ui.main.chat

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
