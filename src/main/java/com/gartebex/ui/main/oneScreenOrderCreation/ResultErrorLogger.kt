package com.gartebex.ui.main.oneScreenOrderCreation

import tc.a_2

/**
 * Forwards the throwable to a_2.a.c and does not rethrow it.
 */
internal object ResultErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        a_2.a.c(throwable)
    }
}
