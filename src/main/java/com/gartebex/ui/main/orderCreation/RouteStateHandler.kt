/*
 * Shows retry when the account balance is negative; a balance of zero or more goes on to the
 * order-button handling.
 */
package com.gartebex.ui.main.orderCreation

import app.data.mapper.ApiModels.PersonalAccount

internal class RouteStateHandler(private val presenter: OrderCreationMapPresenter) : Function1<PersonalAccount, Unit> {

    override fun invoke(it: PersonalAccount) {
        if (it.balance.toFloat() < 0.0f) {
            presenter.viewState.showRetry()
        } else {
            presenter.onOrderButtonClicked()
        }
    }
}
