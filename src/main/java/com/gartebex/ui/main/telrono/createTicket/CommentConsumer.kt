/*
 * Hands comment text to the fragment's presenter, where an empty string clears the stored comment.
 */
package com.gartebex.ui.main.telrono.createTicket

internal class CommentConsumer(
    private val fragment: TelronoCreateTicketFragment
) : (String) -> Unit {

    override fun invoke(comment: String) {
        fragment.presenter.setComment(comment)
    }
}
