/*
 * Callback that, when invoked, ends rating on the held presenter.
 */
package com.gartebex.ui.main.rating

internal class FinishRatingAction(private val presenter: RatingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.finishRating()
    }
}
