/*
 * Stores each emitted balance as the presenter's priceLimits, replacing the previous value.
 */
package com.gartebex.ui.main.orderCreation

import app.model2.AccountBalance

internal class RouteResultHandler(private val presenter: OrderCreationMapPresenter) : Function1<AccountBalance, Unit> {

    override fun invoke(it: AccountBalance) {
        presenter.priceLimits = it
    }
}
