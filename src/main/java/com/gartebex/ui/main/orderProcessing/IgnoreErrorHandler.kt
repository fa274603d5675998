/*
 * Error callback that swallows every throwable: nothing is logged or shown.
 */
package com.gartebex.ui.main.orderProcessing

object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}
}
