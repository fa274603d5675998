/*
 * Builds a PaymentSelectionFragment and can give it an order id under "orderId".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class PaymentSelectionScreen(private val orderId: Long? = null) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return PaymentSelectionFragment().apply {
            // With no order id, no Bundle is attached. The fragment then sees null arguments
            // rather than a missing key.
            if (orderId != null) {
                arguments = Bundle().apply {
                    putLong("orderId", orderId)
                }
            }
        }
    }
}
