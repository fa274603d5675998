/*
 * Swallows any error so the subscribing stream ends silently, with nothing logged.
 */
package com.gartebex.ui.main.orderCompletion

internal object ErrorIgnorer : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {}
}
