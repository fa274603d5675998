package com.gartebex.ui.main.orderCreation

/**
 * Logs route errors only; the screen state is left unchanged.
 */
internal object RouteErrorLogger : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        tc.a_2.a.c(it)
    }
}
