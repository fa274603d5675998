/*
 * Runs the active-order screens end to end under Robolectric. Each test signs a client in, places
 * an order and starts MainActivity, then acts as a user by tapping views. Between taps it polls
 * the server's recorded state to confirm that each action arrived. The shown helper finds screens
 * by waiting until the current fragment has the wanted class, is visible, and its finder returns
 * non-null. Steps such as advanceOrder and askProlongation run between taps. Their order decides
 * which screen and state the app shows at each wait.
 */
package com.gartebex

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.booking.model.TariffInfo
import app.dao.AppDatabase
import app.dao.ChatNotificationsDao
import app.dao.MyAddressDao
import app.dao.TimeStartWorkStatusInfoDao
import app.data.AddressRepository
import app.data.ChatUserSession
import app.data.ConfigDataSource
import app.data.DataRepositoryImpl
import app.data.LocationProvider
import app.data.TaxiRepository
import app.mapping.OrderInteractor
import app.model2.Address2
import app.model2.AddressLevel
import app.model2.AddressLevelItem
import app.model2.ClientAddress
import app.model2.GeoPoint
import app.ui.extensions.formatAmount
import com.gartebex.services.GarteBexFirebaseMessagingService
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import com.gartebex.ui.main.orderOptions.editOrderComment.EditOrderCommentFragment
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsFragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.orderProlongation.OrderProlongationFragment
import com.gartebex.ui.main.ordersList.OrdersListFragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import com.gartebex.ui.main.orderWaitingScreen.OrderWaitingFragment
import com.google.firebase.messaging.RemoteMessage
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import taxiserver.TaxiServer
import uz.onlinetaxi.client.R
import java.math.BigDecimal
import java.time.Duration

/** The active order's jobs: orders list (J18), processing (J19), waiting (J20), prolongation (J21), push (J10). */
@RunWith(RobolectricTestRunner::class)
class ActiveOrderJobsTest : AppTest() {

    @Test
    fun theOrdersListOpensTheMenuAndAnOrder() {
        // The order must exist before start(), so the app opens on the orders list rather than on
        // order creation.
        val taxi = signIn("+998913000001")
        val first = placeOrder(taxi)
        val activity = start()
        val list = activity.firstScreen() as OrdersListFragment

        // The toolbar's navigation button is found as its first ImageButton child, because the
        // toolbar view gives it no id.
        tap(list.requireView().findViewById<Toolbar>(R.id.toolbar)!!.navigationButton())
        val drawer = activity.findViewById<DrawerLayout>(R.id.activityMainDrawerLayout)!!
        // computeScroll() is called on each poll to step the drawer's settle animation forward, so
        // isDrawerOpen can turn true. takeIf { it } turns false into null, so waitFor keeps
        // polling.
        waitFor("the side menu") { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START).takeIf { it } }
        // Passing false closes the drawer at once, with no animation, so it no longer covers the
        // list for the row tap below.
        drawer.closeDrawer(GravityCompat.START, false)

        val rows = list.requireView().findViewById<RecyclerView>(R.id.ordersListRecyclerView)!!
        // Both counts must be 1: the adapter holds exactly the one order, and its row is laid out,
        // so getChildAt(0) below is that row and not null.
        waitFor("the order listed") { rows.takeIf { it.adapter?.itemCount == 1 && it.childCount == 1 } }

        tap(rows.getChildAt(0))
        val processing = activity.waitForScreen<OrderProcessingFragment>()
        // The processing screen must receive the same id that placeOrder returned, under the
        // "idOrderInfo" argument key.
        assertEquals(first, processing.requireArguments().getLong("idOrderInfo"))
    }

    @Test
    fun anOrderIsFollowedAndChangedThenTheDriverIsCalledAndTheOrderCancelled() {
        val order = placeOrder(signIn("+998913000002"))
        val activity = start()
        openOrder(activity)
        // The lambda returns null until the screen's texts contain the search-state string. That
        // keeps the wait going while the order loads.
        activity.shown(OrderProcessingFragment::class.java, "the search state") { it.takeIf { app.getString(R.string.order_state_search) in texts(it) } }
        activity.shown(OrderProcessingFragment::class.java, "the whole price") {
            // The expected text is the server's price for this order, run through the same
            // formatAmount extension the app uses. It must appear in the cost view only, not
            // anywhere on the screen.
            it.takeIf { server.price(order).formatAmount() in texts(it.findViewById<View>(R.id.orderStatusCostValueTextView)!!) }
        }

        changeOrder(activity, R.id.dialogChangeOrderParamsChangeCommentTextView)
        activity.shown(EditOrderCommentFragment::class.java, "the comment editor") { it.findViewById<EditText>(R.id.fragmentEditOrderCommentEditText) }.setText("Blue gate")
        tap(activity.shown(EditOrderCommentFragment::class.java, "the comment's save") { it.findViewById<View>(R.id.fragmentEditOrderCommentSubmitCommentTextView) })
        // The screen check comes after the server check, so the comment is expected back on the
        // processing screen only once the server holds it.
        waitFor("the comment on the server") { server.comment(order)?.takeIf { it == "Blue gate" } }
        activity.shown(OrderProcessingFragment::class.java, "the comment shown") { it.takeIf { "Blue gate" in texts(it) } }

        changeOrder(activity, R.id.dialogChangeOrderParamsChangeOptionsTextView)
        // Every child of the options list is cast to CheckBox, so a row of any other type fails
        // the test with a ClassCastException. firstOrNull keeps waiting until a row reading "Child
        // seat" is laid out.
        val childSeat = activity.shown(EditOrderOptionsFragment::class.java, "the option rows") { view ->
            val options = view.findViewById<RecyclerView>(R.id.fragmentEditOrderOptionsOptionRecyclerView)!!
            (0 until options.childCount).map { options.getChildAt(it) as CheckBox }.firstOrNull { it.text == "Child seat" }
        }
        tap(childSeat)
        // The wait ends once the server's option set for this order contains 11.
        waitFor("the option on the server") { server.options(order).takeIf { 11L in it } }
        // Back leaves the options editor. The call button is found next on the processing screen.
        activity.onBackPressed()

        // One advance on the server is expected to switch the shown state to order_state_set. No
        // push is sent here, so the screen must pick the change up by itself.
        server.advanceOrder(order)
        val assigned = activity.shown(OrderProcessingFragment::class.java, "the car assigned") { it.takeIf { app.getString(R.string.order_state_set) in texts(it) } }
        // The call icon sits in the bottom sheet and is reached through revealInSheet before
        // tapping. The No button is then tapped through dialogView, followed by Yes, and only
        // after that is the call expected on the server.
        tap(revealInSheet(assigned, R.id.orderStatusCallImageView))
        tap(dialogView(R.id.dialogDefaultBuilderNo))
        tap(dialogView(R.id.dialogDefaultBuilderYes))
        waitFor("the driver call on the server") { server.driverCalls().takeIf { order in it } }
        // Calling the driver must not move the order: the server state stays CAR_ASSIGNED.
        assertEquals(TaxiServer.CAR_ASSIGNED, server.state(order))

        // The payment is changed while a car is assigned. Afterwards the screen must still show
        // the assigned state.
        changePayment(activity, order)

        val back = activity.shown(OrderProcessingFragment::class.java, "order processing again") { it.takeIf { app.getString(R.string.order_state_set) in texts(it) } }
        // Cancelling takes the delete button in the sheet and a Yes. The server state must become
        // CANCELED, and then the app must leave OrderProcessingFragment.
        tap(revealInSheet(back, R.id.orderStatusButtonDeleteOrderTextView))
        tap(dialogView(R.id.dialogDefaultBuilderYes))
        waitFor("the order cancelled on the server") { server.state(order).takeIf { it == TaxiServer.CANCELED } }
        waitFor("order creation") { activity.screen()?.takeIf { it !is OrderProcessingFragment } }
    }

    @Test
    fun comingOutReachesTheServer() {
        val order = placeOrder(signIn("+998913000003"))
        // Two advances before start() put the order past assignment, so opening it lands on the
        // waiting screen instead of processing.
        server.advanceOrder(order)
        server.advanceOrder(order)
        val activity = start()
        openOrder(activity)

        val exit = activity.shown(OrderWaitingFragment::class.java, "the car") { view ->
            view.findViewById<View>(R.id.taxiWaitingReportExitButton)?.takeIf { "01C789DE" in texts(view) }
        }
        tap(exit)
        // takeIf { it } turns false into null, so the wait lasts until the server's coming flag
        // for the order is true.
        waitFor("coming out on the server") { server.coming(order).takeIf { it } }
        activity.shown(OrderProcessingFragment::class.java, "order processing") { it }
    }

    @Test
    fun theProlongationAddsMinutesAndTheDroppedRouteEndsTheOrder() {
        // Here the order is built with street and house address levels, because the prolongation
        // screen prints its addresses from those levels.
        val order = placeOrderOnStreets(signIn("+998913000004"))
        // The prolongation request is made before start(), so opening the order shows
        // OrderProlongationFragment.
        server.askProlongation(order)
        val activity = start()
        openOrder(activity)

        // The row is matched by the formatted prolongation_minutes string for 10, not by position
        // in the list.
        val ten = app.getString(R.string.prolongation_minutes, 10)
        val row = activity.shown(OrderProlongationFragment::class.java, "the route and the minutes") { view ->
            assertEquals("Amir Temur Avenue, 1", texts(view.findViewById<View>(R.id.orderProlongationFirstAddressTextView)!!).single())
            assertEquals("Navoi Street, 16", texts(view.findViewById<View>(R.id.orderProlongationSecondAddressTextView)!!).single())
            val minutes = view.findViewById<RecyclerView>(R.id.orderProlongationRecyclerView)!!
            (0 until minutes.childCount).map { minutes.getChildAt(it) }.firstOrNull { ten in texts(it) }
        }
        tap(row)
        // Choosing the 10-minute row must record exactly 10 on the server, and the app returns to
        // order processing.
        waitFor("the minutes on the server") { server.prolongation(order).takeIf { it == 10 } }
        activity.shown(OrderProcessingFragment::class.java, "order processing") { it }

        server.askProlongation(order)
        // A second request reopens the prolongation screen. This time the route is dropped through
        // its delete button.
        tap(activity.shown(OrderProlongationFragment::class.java, "the prolongation again") { it.findViewById<View>(R.id.orderProlongationDeleteRouteButton) })
        waitFor("the order cancelled on the server") { server.state(order).takeIf { it == TaxiServer.CANCELED } }
        // After the drop the server must show CANCELED, and the processing screen must show the
        // cancelled-state text.
        activity.shown(OrderProcessingFragment::class.java, "the cancelled state") { it.takeIf { app.getString(R.string.order_state_canceled) in texts(it) } }
        // The main looper's clock moves ahead 25 s so that delayed tasks run. The prolongation
        // screen must not come back during that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        assertTrue(activity.screen() !is OrderProlongationFragment)
    }

    @Test
    fun anOrderPushUpdatesTheScreenAndATappedNotificationOpensItsScreen() {
        val order = placeOrder(signIn("+998913000005"))
        val activity = start()
        openOrder(activity)
        val view = activity.shown(OrderProcessingFragment::class.java, "the search state") { it.takeIf { app.getString(R.string.order_state_search) in texts(it) } }

        server.advanceOrder(order)
        // The messaging service is created through Robolectric and called directly, so
        // onMessageReceived runs on the test thread with no messaging backend involved.
        val service = Robolectric.buildService(GarteBexFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(push("order-assigned", order))
        // The server moves first and the push follows. The screen must then show order_state_set
        // within the 4-second limit given to waitFor.
        waitFor("the pushed state", seconds = 4) { app.getString(R.string.order_state_set).takeIf { it in texts(view) } }
        service.onMessageReceived(push("chat-join-request", order))
        // Nothing is asserted after the chat-join-request push; the looper only has to run 2 s of
        // queued work without failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // Three more advances come before the tapped-notification intent, which names the
        // order-completed kind.
        repeat(3) { server.advanceOrder(order) }
        // The intent carries the same two extras as the push bundle: kind, and the order id as a
        // string.
        val tapped = Intent(app, MainActivity::class.java).putExtra("kind", "order-completed").putExtra("orderId", order.toString())
        // setup() runs a second MainActivity through its create-to-resume lifecycle with the
        // intent. It must then open OrderCompletionFragment.
        val second = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
        second.waitForScreen<OrderCompletionFragment>()
    }

    @Test
    fun afterAPaymentChangeTheNearbyCarsShowWhileSearchingAndTheDriverCanBeCalled() {
        val order = placeOrder(signIn("+998933000002"))
        val activity = start()
        openOrder(activity)
        // The payment change is made while the order is still searching, before the car markers
        // are checked.
        changePayment(activity, order)

        activity.shown(OrderProcessingFragment::class.java, "the search state") { it.takeIf { app.getString(R.string.order_state_search) in texts(it) } }
        // Each driver's JSON object gives its location object, with latitude and longitude read
        // below.
        val cars = server.drivers().map { it.getAsJsonObject("location") }
        waitFor("the car markers") {
            // Positions are compared with exact double equality. A marker counts only when it
            // carries the driver's coordinates unchanged, and one matching car is enough to end
            // the wait.
            cars.filter { car -> activity.markers().any { it.position.latitude == car["latitude"].asDouble && it.position.longitude == car["longitude"].asDouble } }
                .takeIf { it.isNotEmpty() }
        }

        server.advanceOrder(order)
        val assigned = activity.shown(OrderProcessingFragment::class.java, "the car assigned") { it.takeIf { app.getString(R.string.order_state_set) in texts(it) } }
        // Tapping the call icon in the assigned state is the last step, and no dialog or server
        // call is checked after it.
        tap(revealInSheet(assigned, R.id.orderStatusCallImageView))
    }

    /** The current screen's view once it is shown and [find] finds what it looks for. */
    private fun <V : Any> MainActivity.shown(type: Class<out Fragment>, what: String, find: (View) -> V?): V =
        waitFor(what) { screen()?.takeIf { type.isInstance(it) }?.view?.takeIf { it.isShown }?.let(find) }

    /** Opens the only active order from the orders list the app starts on. */
    private fun openOrder(activity: MainActivity) {
        // firstScreen() is expected to be the orders list. Its RecyclerView must exist, or !!
        // throws.
        val rows = activity.firstScreen().requireView().findViewById<RecyclerView>(R.id.ordersListRecyclerView)!!
        // getChildAt(0) returns null until the first row is laid out, so the wait covers the
        // list's loading.
        tap(waitFor("the order row") { rows.getChildAt(0) })
    }

    /** Changes the order's payment to the other method through "change order"; the stand-in gets the change and the screen shows it. */
    private fun changePayment(activity: MainActivity, order: Long) {
        // The method read before the change decides the target: cash switches to personal account,
        // and anything else switches to cash.
        val before = server.paymentType(order)
        changeOrder(activity, R.id.dialogChangeOrderParamsChangePaymentMethodTextView)
        val other = app.getString(if (before == "cash") R.string.payment_method_personal_account else R.string.payment_method_cash)
        // The target row is found by its text among the laid-out children of the selection list.
        tap(activity.shown(PaymentSelectionFragment::class.java, "the other payment method") { view ->
            val methods = view.findViewById<RecyclerView>(R.id.paymentSelectionRecyclerView)!!
            (0 until methods.childCount).map { methods.getChildAt(it) }.firstOrNull { other in texts(it) }
        })
        // The wait ends once the server's payment type differs from the one read at the start.
        waitFor("the payment on the server") { server.paymentType(order).takeIf { it != before } }
        // The new method's name must show in the payment view of the processing screen, which is
        // also where the app returns after the selection.
        activity.shown(OrderProcessingFragment::class.java, "the new payment shown") { it.takeIf { other in texts(it.findViewById<View>(R.id.orderStatusNamePayTextView)!!) } }
    }

    /** Opens the processing sheet's "change order" list and taps the item. */
    private fun changeOrder(activity: MainActivity, item: Int) {
        // The change list is opened only once the state view has a non-empty text, that is, once
        // the order has loaded into the screen.
        val view = activity.shown(OrderProcessingFragment::class.java, "the order loaded") { view ->
            view.takeIf { texts(view.findViewById<View>(R.id.orderStatusStateTextView)!!).any { it.isNotEmpty() } }
        }
        tap(revealInSheet(view, R.id.orderStatusButtonChangeOrderTextView))
        // The item id passed in picks which entry of the change-order dialog is tapped, such as
        // comment, options or payment method.
        tap(dialogView(item))
    }

    private fun insideWindow(view: View): Boolean {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return view.isShown && at[1] >= 0 && at[1] + view.height <= view.rootView.height
    }

    /**
     * first() throws NoSuchElementException if the toolbar has no ImageButton child.
     */
    private fun Toolbar.navigationButton(): View =
        (0 until childCount).map { getChildAt(it) }.first { it is ImageButton }

    /**
     * The RemoteMessage is built straight from a Bundle holding kind and orderId, with the id as a
     * string.
     */
    private fun push(kind: String, order: Long) =
        RemoteMessage(Bundle().apply { putString("kind", kind); putString("orderId", order.toString()) })

    /** An order between two addresses that carry their street and house, as the address search gives them. */
    private fun placeOrderOnStreets(taxi: TaxiRepository): Long {
        // A separate AppDatabase and DataRepositoryImpl are built here, sharing the test's prefs
        // and the given TaxiRepository, to drive OrderInteractor directly.
        val db = AppDatabase(app, null)
        val data = DataRepositoryImpl(
            prefs, ChatUserSession(app),
            AddressRepository(MyAddressDao(db), TimeStartWorkStatusInfoDao(db), ChatNotificationsDao(db)),
            ConfigDataSource(), taxi, LocationProvider(app)
        )
        // Each address gets the display name "street house", the levels Tashkent (LEVEL_4), street
        // and house number, no value for the third argument, and the given coordinates.
        fun street(street: String, house: String, lat: Double, lon: Double) = Address2("$street $house",
            mutableListOf(AddressLevelItem("Tashkent", AddressLevel.LEVEL_4), AddressLevelItem(street, AddressLevel.STREET),
                AddressLevelItem(house, AddressLevel.HOUSE_NUMBER)), null, GeoPoint(lat, lon))
        // The calls run in this order: the first address through selectTariff, the second through
        // addAddress inside a ClientAddress, then a TariffInfo through setPaymentMethod.
        val draft = OrderInteractor(data)
        draft.selectTariff(street("Amir Temur Avenue", "1", 41.3111, 69.2797))
        draft.addAddress(ClientAddress(street("Navoi Street", "16", 41.3190, 69.2556)))
        draft.setPaymentMethod(TariffInfo(1, "Economy", null, null, emptyList(), BigDecimal(7000), true, null, null, true))
        // blockingGet() holds the test thread until the interactor emits the order id, and
        // rethrows if the stream fails.
        return draft.observeOrderId().blockingGet()
    }
}
