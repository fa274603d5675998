/*
 * Router screen whose getFragment creates a new EditProfileEmailFragment; no Bundle is attached,
 * so its arguments stay null.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.profileScreen.editProfileEmail.EditProfileEmailFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class EditProfileEmailScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return EditProfileEmailFragment()
    }
}
