/*
 * Reads bonus cards, profile balance, badges and the program quote as Singles, and applies a promo
 * code as a Completable.
 */
package app.api

import app.booking.model.Badge
import app.booking.model.Bonus
import app.model2.AccountBalance
import app.model2.PriceQuote
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface LoyaltyApi {
    /**
     * limit may be null.
     */
    fun getCards(limit: Long?): Single<ArrayList<Bonus>>
    fun getProfile(): Single<AccountBalance>
    fun getBadges(): Single<ArrayList<Badge>>
    fun applyPromoCode(code: String): Completable
    fun getLoyaltyProgram(): Single<PriceQuote>
}
