/*
 * Success callback for an orders request. A non-empty list always shows the have-orders dialog. An
 * empty list shows the dialog chosen by the key.
 */
package com.gartebex.ui.main.profileScreen

// Shows the requested dialog only when there are no orders
class OrdersCheckHandler(
    private val presenter: ProfilePresenter,
    private val dialogKey: String,
) : (List<*>) -> Unit {
    override fun invoke(orders: List<*>) {
        if (orders.isNotEmpty()) {
            presenter.viewState.showHaveOrdersDialog()
            return
        }
        // Only "dialogChangePhone" is matched, so "dialogExit" or any other key shows the exit
        // dialog.
        when (dialogKey) {
            "dialogChangePhone" -> {
                presenter.viewState.showChangePhoneDialog()
            }
            else -> {
                presenter.viewState.showExitDialog()
            }
        }
    }
}
