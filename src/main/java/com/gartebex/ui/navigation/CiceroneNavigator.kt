package com.gartebex.ui.navigation

import androidx.fragment.app.FragmentActivity
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.android.support.SupportAppNavigator

/**
 * Builds the navigator that runs the router's commands as fragment transactions in the activity's
 * container, or as activity starts for screens that give an Intent.
 */
object CiceroneNavigator {

    fun create(activity: FragmentActivity, containerId: Int): Navigator {
        return SupportAppNavigator(activity, activity.supportFragmentManager, containerId)
    }
}
