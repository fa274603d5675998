/*
 * Builds an OrderProcessingFragment for an optional order id, stored under "idOrderInfo".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OrderProcessingScreen(private val idOrderInfo: Long? = null) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return OrderProcessingFragment().apply {
            // putLong needs a non-null value, so a null id means the fragment gets no Bundle at
            // all.
            if (idOrderInfo != null) {
                arguments = Bundle().apply {
                    putLong("idOrderInfo", idOrderInfo)
                }
            }
        }
    }
}
