/*
 * Builds an OrderWaitingFragment and passes a WaitingCarInfo under "carInfo".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderWaitingScreen.OrderWaitingFragment
import app.model2.WaitingCarInfo
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OrderWaitingScreen(private val carInfoWithOrderId: WaitingCarInfo? = null) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return OrderWaitingFragment().apply {
            // Unlike most screens here, this one always attaches a Bundle, even when
            // carInfoWithOrderId is null.
            arguments = Bundle().apply {
                putParcelable("carInfo", carInfoWithOrderId)
            }
        }
    }
}
