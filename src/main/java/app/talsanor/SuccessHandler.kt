/*
 * Forwards each loaded account balance to the presenter's onBonusLoaded as a plain function.
 */
package app.talsanor

import app.model2.AccountBalance

class SuccessHandler(private val presenter: TalsaNorPresenter) : (AccountBalance) -> Unit {
    override fun invoke(balance: AccountBalance) = presenter.onBonusLoaded(balance)
}
