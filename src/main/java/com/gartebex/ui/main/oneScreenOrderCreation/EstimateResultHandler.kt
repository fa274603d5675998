package com.gartebex.ui.main.oneScreenOrderCreation

import app.data.mapper.ApiModels
import app.ui.order.OrderCreationView

/**
 * Checks the sign of a personal account's balance. A negative balance resets the order form and
 * stops, while zero or positive continues as if the order button were clicked.
 */
internal class EstimateResultHandler(private val presenter: OneScreenOrderCreationPresenter) : (ApiModels.PersonalAccount) -> Unit {
    override fun invoke(personalAccount: ApiModels.PersonalAccount) {
        if (personalAccount.balance.signum() < 0) {
            val view = presenter.viewState as OrderCreationView
            view.resetForm()
            return
        }

        presenter.onOrderButtonClick()
    }
}
