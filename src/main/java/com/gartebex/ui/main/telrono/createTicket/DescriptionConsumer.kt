/*
 * Stores the chosen description, which may be null, through the fragment's presenter, then closes
 * the fragment's description dialog.
 */
package com.gartebex.ui.main.telrono.createTicket

internal class DescriptionConsumer(
    private val fragment: TelronoCreateTicketFragment
) : (String?) -> Unit {

    override fun invoke(description: String?) {
        fragment.presenter.setDescription(description)
        fragment.descriptionDialog.dismiss()
    }
}
