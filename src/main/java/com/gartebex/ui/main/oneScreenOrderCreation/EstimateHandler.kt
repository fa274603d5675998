package com.gartebex.ui.main.oneScreenOrderCreation

import app.model2.AccountBalance

/**
 * Passes each received account balance straight to the presenter's setBonusInfo, with no filtering
 * or transformation.
 */
internal class EstimateHandler(private val presenter: OneScreenOrderCreationPresenter) : (AccountBalance) -> Unit {
    override fun invoke(balance: AccountBalance) {
        presenter.setBonusInfo(balance)
    }
}
