package app.mapping

import app.api.CityApi
import app.booking.model.PromoCodeRequest
import app.data.DataRepositoryImpl
import app.model2.Amount
import io.reactivex.rxjava3.core.Single

/**
 * CityApi on top of DataRepositoryImpl: activates a promo code and returns the amount it gives.
 */
class PromoCodeRepositoryImpl(
    private val generalDataSource: DataRepositoryImpl
) : CityApi {

    override fun findCity(cityName: String): Single<Amount> =
        generalDataSource.activatePromoCode(PromoCodeRequest(cityName))
}
