/*
 * Builds a QrCodeGenerateFragment and passes an optional referral code under "referralCode".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.bonuses.qrCodeGenerate.QrCodeGenerateFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class QrCodeGenerateScreen(private val referralCode: String? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return QrCodeGenerateFragment().apply {
            // A null code leaves the fragment without arguments, so the fragment cannot tell a
            // missing code from missing arguments.
            if (referralCode != null) {
                arguments = Bundle().apply { putString("referralCode", referralCode) }
            }
        }
    }
}
