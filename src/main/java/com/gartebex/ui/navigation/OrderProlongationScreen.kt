/*
 * Builds an OrderProlongationFragment for an optional Order.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderProlongation.OrderProlongationFragment
import app.model2.Order
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OrderProlongationScreen(private val orderInfo: Order? = null) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return OrderProlongationFragment().apply {
            if (orderInfo != null) {
                arguments = Bundle().apply {
                    // The key "orderProlongationData" differs from the parameter name, and the
                    // fragment must read the Order from this key.
                    putParcelable("orderProlongationData", orderInfo)
                }
            }
        }
    }
}
