/*
 * Checks the app's first screen, side menu and dispatcher call-back under Robolectric, one
 * MainActivity per test. The client state set before start(), such as sign-in, an active order or
 * client info, decides what the first screen and the menu show. The call-back test ends only when
 * the server has recorded the request and the success text appears in the window.
 */
package com.gartebex

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import app.model2.ClientInfo
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.history.HistoryFragment
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import com.gartebex.ui.main.ordersList.OrdersListFragment
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import uz.onlinetaxi.client.R

/** The app's start (J1), side menu (J2) and dispatcher call-back (J3) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    @Test
    fun aNewClientStartsOnOrderCreation() {
        val screen = start().firstScreen()

        // Either order-creation screen is accepted. On failure, the message names the class
        // actually shown.
        assertTrue(screen.javaClass.name, screen is DepartureMapFragment || screen is OneScreenOrderCreationFragment)
    }

    @Test
    fun aSignedInClientWithAnActiveOrderStartsOnTheOrdersList() {
        placeOrder(signIn("+998901414141"))

        // With an active order on the server before start(), the first screen must be the orders
        // list.
        assertTrue(start().firstScreen() is OrdersListFragment)
    }

    @Test
    fun theMenuShowsTheClientAndOpensTheHistory() {
        signIn("+998901515151")
        // The client info goes into prefs before start(), so the menu can show the name without
        // any network round trip.
        prefs.clientInfo = ClientInfo("Aziz")
        val activity = start()
        activity.firstScreen()

        assertEquals("Aziz", (activity.menuView(R.id.slidingMenuClientNameTextView) as TextView).text.toString())
        activity.openMenu()
        tap(activity.menuView(R.id.slidingMenuClientHistoryTextView))
        // The safe cast yields null until the current screen is the history, which keeps the wait
        // going.
        waitFor("the history") { activity.screen() as? HistoryFragment }
    }

    @Test
    fun theDispatcherCallBackReachesTheServerAndIsConfirmed() {
        signIn("+998901616161")
        // The server is told which number to treat for the call-back service before the app
        // starts.
        server.setStubService("+998901616161")
        val activity = start()
        activity.firstScreen()

        activity.openMenu()
        val row = activity.menuView(R.id.slidingMenuCallDispatcherTextView)
        waitFor("the dispatcher row") { row.takeIf { it.isShown } }
        // The row is scrolled into view inside the menu before the tap, since it may lie below the
        // menu's visible area.
        row.requestRectangleOnScreen(Rect(0, 0, row.width, row.height), true)
        tap(row)
        // The latest dialog counts only once it is showing. Its Yes button confirms the call-back.
        val dialog = waitFor("the call-back dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        tap(dialog.findViewById<View>(R.id.dialogDefaultBuilderYes)!!)

        waitFor("the call-back request") { server.dispatcherCalls().takeIf { "+998901616161" in it } }
        val success = app.getString(R.string.sliding_menu_call_dispatcher_request_success)
        // The success text is searched for across the whole window, not only the current screen.
        waitFor("the success message") { success.takeIf { it in texts(activity.window.decorView.rootView) } }
    }
}
