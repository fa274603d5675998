/*
 * Calls hideKeyboard on the drawer view at every slide step, so the soft keyboard goes away as
 * soon as the drawer moves. All other drawer events are ignored.
 */
package com.gartebex.ui.main.splash

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import app.ui.extensions.hideKeyboard

internal class SplashDrawerListener : DrawerLayout.DrawerListener {

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        drawerView.hideKeyboard()
    }

    override fun onDrawerOpened(drawerView: View) {}

    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerStateChanged(newState: Int) {}
}
