/*
 * Clears the view's list when the map is reset.
 */
package com.gartebex.ui.main.orderCreation

internal class ResetMapAction(private val presenter: OrderCreationMapPresenter) : Function0<Unit> {

    override fun invoke() {
        presenter.viewState.clearList()
    }
}
