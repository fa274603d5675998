package app.mapsupport

import uz.onlinetaxi.client.R

/**
 * Every tariff icon name, and a missing one, is drawn with the car icon: the app has no other
 * tariff art.
 */
object IconMapper {

    fun getTariffIcon(icon: String?): Int = R.drawable.car_icon
}
