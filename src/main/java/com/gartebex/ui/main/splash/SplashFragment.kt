/*
 * Shows the splash screen and carries out the display commands that SplashPresenter sends.
 * onCreate reads the launch arguments and hands them to the presenter, which only reads them once
 * the orders have loaded. While the fragment is started, the activity window shows the
 * launch_screen drawable. onStop and onDetach put back a plain default color. The drawer, sliding
 * menu and location requests all act on the hosting MainActivity through fixed view ids.
 */
package com.gartebex.ui.main.splash

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.base.BaseFragment
import app.ui.extensions.showSnackbar
import com.google.android.material.snackbar.Snackbar
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class SplashFragment : BaseFragment(), SplashView {

    @InjectPresenter
    lateinit var presenter: SplashPresenter

    override fun getLayoutResId() = R.layout.fragment_splash

    private var snackbar: Snackbar? = null

    // region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Missing keys fall back to -1 for the order id and an empty chat location.
            // navigationType stays null when absent.
            val orderId = args.getLong("orderId", -1)
            val chatLocation = args.getString("chatLocation", "")
            val navigationType = args.getString("navigationType")
            presenter.setLaunchArguments(orderId, chatLocation, navigationType)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the indefinite snackbar from outliving the view it was shown on.
        if (snackbar != null) {
            snackbar!!.dismiss()
        }
    }

    override fun onDetach() {
        super.onDetach()
        setDefaultBackground()
    }

    override fun onStart() {
        super.onStart()
        activity?.window?.setBackgroundDrawableResource(R.drawable.launch_screen)
    }

    override fun onStop() {
        super.onStop()
        setDefaultBackground()
    }

    // endregion

    // region View

    override fun unlockDrawer() {
        activity?.findViewById<DrawerLayout>(R.id.activityMainDrawerLayout)?.apply {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    /**
     * The host activity must be MainActivity, because any other host makes this cast throw.
     */
    override fun requestLocationSettings() {
        (requireActivity() as MainActivity).requestLocationSettings()
    }

    override fun showSlidingMenu() {
        activity?.let {
            it.supportFragmentManager.beginTransaction()
                .replace(R.id.activityMainSlidingMenuContainer, SlidingMenuFragment()).commit()
            // Each call registers one more SplashDrawerListener on the drawer.
            it.findViewById<DrawerLayout>(R.id.activityMainDrawerLayout)
                ?.addDrawerListener(SplashDrawerListener())
        }
    }

    override fun requestLocationPermission() {
        (requireActivity() as MainActivity).requestLocationPermission(false)
    }

    override fun showMessage(messageResId: Int) {
        // Only the first message is shown, because the reference is never cleared. Later calls do
        // nothing, and the indefinite snackbar stays until the view is destroyed.
        if (snackbar != null) return
        snackbar = requireView().showSnackbar(getString(messageResId), Snackbar.LENGTH_INDEFINITE)
    }

    private fun setDefaultBackground() {
        activity?.let { activity ->
            val color = ContextCompat.getColor(activity, R.color.colorDefaultBackground)
            val background = ColorDrawable(color)
            activity.window?.setBackgroundDrawable(background)
        }
    }

    // endregion
}
