/*
 * Router screen for ConfirmRegistrationFragment that puts the phone number and back-to key under
 * "confirmationInfo"; the Bundle is set even when the data is null, so the arguments are not null.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ConfirmRegistrationScreen(private val confirmRegistrationScreenData: ConfirmRegistrationScreenData?) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return ConfirmRegistrationFragment().apply {
            arguments = Bundle().apply {
                putParcelable("confirmationInfo", confirmRegistrationScreenData)
            }
        }
    }
}
