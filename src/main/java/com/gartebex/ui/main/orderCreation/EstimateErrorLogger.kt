package com.gartebex.ui.main.orderCreation

/**
 * Logs estimate errors without notifying the view or retrying.
 */
internal object EstimateErrorLogger : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        tc.a_2.a.c(it)
    }
}
