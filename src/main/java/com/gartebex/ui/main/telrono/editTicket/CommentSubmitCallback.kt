/*
 * Forwards the submitted comment text to the fragment's presenter, then dismisses the fragment's
 * comment dialog.
 */
package com.gartebex.ui.main.telrono.editTicket

class CommentSubmitCallback(private val fragment: TelronoEditTicketFragment) : ((String) -> Unit) {
    override fun invoke(comment: String) {
        fragment.presenter.setComment(comment)
        TelronoEditTicketFragment.getCommentDialog(fragment).dismiss()
    }
}
