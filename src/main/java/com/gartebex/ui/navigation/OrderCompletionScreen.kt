/*
 * Builds an OrderCompletionFragment that receives a route id and a navigation type.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OrderCompletionScreen(private val idRoute: Long? = null, private val navigationTarget: String? = "regularNavigation") :
    SupportAppScreen() {
    override fun getFragment(): Fragment {
        return OrderCompletionFragment().apply {
            // Both values depend on idRoute. For example, OrderCompletionScreen(null, "x")
            // attaches no Bundle, so "x" never reaches the fragment.
            if (idRoute != null) {
                arguments = Bundle().apply {
                    putLong("idRoute", idRoute)
                    putString("navigationType", navigationTarget)
                }
            }
        }
    }
}
