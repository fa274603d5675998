/*
 * Adapts the data source to LoyaltyApi. Each method makes one data source call, and for the
 * profile and the loyalty program the result is mapped with toUIModel.
 */
package app.mapping

import app.api.LoyaltyApi
import app.booking.model.Badge
import app.booking.model.Bonus
import app.data.DataRepositoryImpl
import app.data.mapper.toUIModel
import app.model2.AccountBalance
import app.model2.PriceQuote
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class LoyaltyRepository(
    private val generalDataSource: DataRepositoryImpl
) : LoyaltyApi {

    override fun getCards(id: Long?): Single<ArrayList<Bonus>> {
        // Delegates to getAddressById, passing id through even when it is null.
        return generalDataSource.getAddressById(id)
    }

    override fun getProfile(): Single<AccountBalance> {
        // If there is no current location data entry, a null id is sent to getBonuses.
        val selectedCard = generalDataSource.getCurrentLocationData()
        return generalDataSource.getBonuses(selectedCard?.id).map { it.toUIModel() }
    }

    override fun getBadges(): Single<ArrayList<Badge>> {
        return generalDataSource.getFavouriteAddresses()
    }

    override fun applyPromoCode(referralCode: String): Completable {
        return generalDataSource.applyReferralCode(referralCode)
    }

    override fun getLoyaltyProgram(): Single<PriceQuote> {
        val loyalty = generalDataSource.getTermsAndConditions()
        return loyalty.map { it.toUIModel() }
    }

}
