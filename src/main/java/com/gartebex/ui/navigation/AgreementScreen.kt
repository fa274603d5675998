/*
 * Builds the Cicerone screen for the agreement fragment and passes it the key of the screen to go
 * back to.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.agreement.AgreementFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class AgreementScreen(private val backToScreenKey: String?) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return AgreementFragment().apply {
            // With a null key the fragment gets no arguments bundle at all, rather than a bundle
            // holding null.
            if (backToScreenKey != null) {
                arguments = Bundle().apply { putString("isBackToScreenKey", backToScreenKey) }
            }
        }
    }
}
