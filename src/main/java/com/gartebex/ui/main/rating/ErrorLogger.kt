package com.gartebex.ui.main.rating

/**
 * Error callback for sendFeedback; after a failure, finishRating is not called.
 */
internal object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) =
        tc.a_2.a.c(error)
}
