/*
 * Resolves a city name to an Amount, emitted once by a Single.
 */
package app.api

import app.model2.Amount
import io.reactivex.rxjava3.core.Single

interface CityApi {
    fun findCity(cityName: String): Single<Amount>
}
