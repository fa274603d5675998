package app.payment

import app.data.mapper.ApiModels.PaymentMethod
import app.data.mapper.ApiModels.PersonalAccount
import io.reactivex.rxjava3.functions.Function

/**
 * The result is List<Any> because it mixes payment methods with the personal account.
 */
object PaymentListMapper : Function<Pair<List<PaymentMethod>, PersonalAccount>, List<Any>> {
    @Throws(Exception::class)
    override fun apply(t: Pair<List<PaymentMethod>, PersonalAccount>): List<Any> {
        val paymentMethodsList = t.first
        val personalAccount = t.second
        // The account goes second: [a, b] becomes [a, account, b]. An empty list becomes
        // [account].
        return paymentMethodsList.toMutableList().apply { add(minOf(1, size), personalAccount) }
    }
}
