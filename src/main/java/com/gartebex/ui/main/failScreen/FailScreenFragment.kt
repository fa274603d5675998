/*
 * Shows the failure screen. On view creation it passes the navigation arguments to the presenter,
 * warns at once when there is no network, and starts the presenter's retry timer. The button and
 * the timer both end in hideDialog. That method goes back only when a connection is present;
 * otherwise it shows the connection message and re-arms the timer, so the screen keeps retrying
 * until connectivity returns. Messages arrive as string resources and are written into the message
 * view.
 */
package com.gartebex.ui.main.failScreen

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import app.base.BaseFragment
import app.ui.extensions.setOnClickAction
import app.ui.messages.MessagesView
import com.gartebex.ui.navigation.FailScreenData
import kotlinx.android.synthetic.main.fragment_fail_screen.*
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class FailScreenFragment : BaseFragment(), MessagesView{

    @InjectPresenter
    lateinit var presenter: FailScreenPresenter

    override fun getLayoutResId() = R.layout.fragment_fail_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without these arguments screenData stays null, and navigateBack then does nothing.
        arguments?.getParcelable<FailScreenData>("failScreenData")?.let {
            presenterInstance.setScreenData(it)
        }

        failScreenButtonTextView.setOnClickAction {
            hideDialog()
        }

        // This runs after setScreenData, so the connection message replaces the generic one chosen
        // from the arguments.
        if(!hasNetworkConnection()){
            presenterInstance.viewState.showMessageRes(R.string.fail_screen_please_check_connection)
        }

        presenterInstance.scheduleRetry()
    }

    val presenterInstance: FailScreenPresenter
        get() {
            return presenter
        }

    override fun showMessageRes(@StringRes messageRes: Int) {
        failScreenMessage.setText(messageRes)
    }

    override fun showEmptyState() {
        // The presenter's "MainActivity" branch resets the router, and then this recreate restarts
        // the screen stack.
        requireActivity().recreate()
    }

    override fun hideDialog() {
        if(hasNetworkConnection()){
            presenterInstance.navigateBack()
        }else{
            presenterInstance.viewState.showMessageRes(R.string.fail_screen_please_check_connection)
            presenterInstance.scheduleRetry()
        }
    }

    private fun hasNetworkConnection(): Boolean {
        // With no attached context, the screen counts as offline.
        val context = context ?: return false
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netEnabled = connectivityManager.activeNetworkInfo
        val manager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = manager.connectionInfo
        // The screen counts as online if the active network reports connected, or if Wi-Fi
        // association has completed even when there is no active network info.
        return netEnabled != null && netEnabled.isConnected || wifiInfo.supplicantState === SupplicantState.COMPLETED
    }
}
