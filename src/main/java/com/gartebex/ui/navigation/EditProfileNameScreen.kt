/*
 * Router screen whose getFragment creates a new EditProfileNameFragment; no Bundle is attached, so
 * its arguments stay null.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.profileScreen.editProfileName.EditProfileNameFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class EditProfileNameScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return EditProfileNameFragment()
    }
}
