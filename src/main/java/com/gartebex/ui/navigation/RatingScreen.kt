/*
 * Builds a RatingFragment for an order, passing the order id and a navigation type.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.rating.RatingFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class RatingScreen(
    private val orderId: Long,
    private val navigationType: String?,
) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return RatingFragment().apply {
            // A Bundle is always attached. orderId is required, while "navigationType" may be
            // stored as null.
            arguments = Bundle().apply {
                putLong("orderId", orderId)
                putString("navigationType", navigationType)
            }
        }
    }
}
