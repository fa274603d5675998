/*
 * Forwards the emitted section to the presenter as a service click.
 */
package com.gartebex.ui.main.orderCreation

import app.model2.Section

internal class LocationHandler(private val presenter: OrderCreationMapPresenter) : Function1<Section, Unit> {

    override fun invoke(it: Section) {
        presenter.onServiceClick(it)
    }
}
