/*
 * Builds an OrderCreationMapFragment and can pass it the key of the screen it was opened from.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OrderCreationScreen(private val previousScreenKey: String? = null) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return OrderCreationMapFragment().apply {
            // The key is stored only when it is non-null, so otherwise the fragment has no
            // arguments.
            if (previousScreenKey != null) {
                arguments = Bundle().apply {
                    putString("previousScreenKey", previousScreenKey)
                }
            }
        }
    }
}
