/*
 * Builds a SplashFragment whose arguments always hold all three keys. Unlike the other screens,
 * the Bundle is set even when the nullable values are null, so "chatLocation" can be stored as a
 * null string.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.splash.SplashFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class SplashScreen(private val orderId: Long?, private val chatLocation: String?, private val navigationType: String) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        val fragment: Fragment = SplashFragment()
        fragment.arguments = Bundle().apply {
            // -1 marks a missing order id
            putLong("orderId", orderId ?: -1L)
            putString("chatLocation", chatLocation)
            putString("navigationType", navigationType)
        }
        return fragment
    }
}
