/*
 * Router screen for FailScreenFragment that puts the FailScreenData, which may be null, in a fresh
 * Bundle under "failScreenData" each time getFragment runs.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.failScreen.FailScreenFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class FailScreen(private val failScreenData: FailScreenData?) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return FailScreenFragment().apply {
            arguments = Bundle().apply {
                putParcelable("failScreenData", failScreenData)
            }
        }
    }
}
