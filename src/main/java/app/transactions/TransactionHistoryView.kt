/*
 * Declares the Moxy view for transaction history; only the last call of each method is kept and
 * replayed, so button states and both lists come back after the view is recreated.
 */
package app.transactions

import app.model2.DayStat
import app.model2.Transaction
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface TransactionHistoryView : MvpView {
    fun setButtonsEnabled(transactionsEnabled: Boolean, paymentsEnabled: Boolean)

    fun showTransactions(transactions: ArrayList<Transaction>)

    fun showPayments(payments: ArrayList<DayStat>)
}
