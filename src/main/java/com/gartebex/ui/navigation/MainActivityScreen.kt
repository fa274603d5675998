/*
 * Opens MainActivity through an explicit Intent rather than through a fragment.
 */
package com.gartebex.ui.navigation

import android.content.Context
import android.content.Intent
import com.gartebex.ui.main.MainActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

class MainActivityScreen() : SupportAppScreen() {
    /**
     * The Intent names MainActivity directly and carries no extras.
     */
    override fun getActivityIntent(context: Context): Intent {
        return Intent(context, MainActivity::class.java)
    }
}
