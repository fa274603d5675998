package com.gartebex.ui.main.slidingMenu

/**
 * Prinono status errors are dropped, so the view keeps its last state.
 */
internal object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
