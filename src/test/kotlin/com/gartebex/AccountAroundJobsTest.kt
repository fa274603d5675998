/*
 * Drives the running app from its start through order history, saved addresses and payment
 * methods. Each test signs in its own phone on the test server and checks the screens and, where
 * it applies, the server or the database. Helpers find views by their shown text and tap them as a
 * person would. waitFor blocks yield null while their condition fails, with takeIf turning false
 * into null. The payment tests set card, balance and debt on the server before the activity
 * starts.
 */
package com.gartebex

import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.MainActivity
import app.dao.AppDatabase
import app.dao.MyAddressDao
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import com.gartebex.ui.main.history.HistoryFragment
import com.gartebex.ui.main.myAddresses.MyAddressFragment
import com.gartebex.ui.main.myAddresses.details.MyAddressDetailsFragment
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsFragment
import com.gartebex.ui.main.paymentMethods.additionCard.AdditionCardFragment
import com.gartebex.ui.main.paymentMethods.replenishment.ReplenishmentFragment
import com.gartebex.ui.main.paymentMethods.replenishment.selection.ReplenishmentSelectionFragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import uz.onlinetaxi.client.R
import java.math.BigDecimal
import java.net.URL

/** History (J24), my addresses (J25) and payment methods with debt and top-up (J26), from the app's start. */
@RunWith(RobolectricTestRunner::class)
class AccountAroundJobsTest : AppTest() {

    /** The shown view under root whose text is the text. */
    private fun find(root: View, text: String): View? = when {
        // A hidden view, or any view under a hidden parent, is not shown, so whole hidden subtrees
        // are skipped.
        !root.isShown -> null
        // Matches by prefix, so a text that goes on past the searched words still matches.
        root is TextView && root.text.startsWith(text) -> root
        // Depth-first: children are searched in layout order and the first match wins.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** The row that shows the text under root, as a person taps it: the text's nearest ancestor that takes taps. */
    private fun row(root: View, text: String): View? {
        var view = find(root, text)
        // Climbs until a view takes taps or is a list item whose parent is the RecyclerView. Above
        // the top view the cast gives null, which ends the walk.
        while (view != null && !view.hasOnClickListeners() && view.parent !is RecyclerView) view = view.parent as? View
        return view
    }

    /** The row of a method in the payment list, as a person taps it. */
    private fun MainActivity.methodRow(name: String): View = waitFor("the row $name") {
        // The row is taken as the text's grandparent, a fixed two levels up, and not by looking
        // for click listeners.
        screen()?.view?.let { find(it, name) }?.parent?.parent as View?
    }

    private fun MainActivity.openPayments(): PaymentSelectionFragment {
        firstScreen()
        openMenu()
        tap(menuView(R.id.slidingMenuClientPayPreferDefaultLinerLayout))
        // waitForScreen takes the fragment type from the return type, PaymentSelectionFragment.
        return waitForScreen()
    }

    /** A finished order of the client, and the app started on its details in the history. */
    private fun finishedOrderDetails(phone: String): Pair<Long, MainActivity> {
        val orderId = placeOrder(signIn(phone))
        // The server advances the order five times before the app starts, so the history loads it
        // in the state those steps leave.
        repeat(5) { server.advanceOrder(orderId) }
        val activity = start()
        activity.firstScreen()
        activity.openMenu()
        tap(activity.menuView(R.id.slidingMenuClientHistoryTextView))
        // The history list is found inside the HistoryFragment once that screen is shown.
        val list = activity.waitForScreen<HistoryFragment>().requireView().findViewById<RecyclerView>(R.id.historyRecyclerView)!!
        // The first row exists only once the list has laid out its items, so the tap waits for it.
        tap(waitFor("the history row") { list.getChildAt(0) })
        activity.waitForScreen<HistoryDetailsFragment>()
        return orderId to activity
    }

    @Test
    fun aFinishedOrdersDetailsShowTheServersAmountsAndItIsDeleted() {
        val (orderId, activity) = finishedOrderDetails("+998915000011")
        val details = activity.screen()!!.requireView()
        // The total as the screen prints it: stripTrailingZeros then toPlainString, so 13200.00
        // becomes 13200, then " sum".
        val total = "${server.orderTotal(orderId).stripTrailingZeros().toPlainString()} sum"

        val toPay = details.findViewById<TextView>(R.id.historyDetailsUsedToPayTextView)!!
        waitFor("the amount to pay") { toPay.text.toString().takeIf { it == total } }
        val check = texts(details.findViewById(R.id.historyDetailsContainerShowCheckFrameLayout)!!)
        // Every cost in the server's check must appear in the check container with the same
        // suffix. The container's texts serve as the failure message.
        for (cost in server.orderCheck(orderId)) assertTrue(check.toString(), "${cost.toPlainString()} sum" in check)

        val delete = details.findViewById<View>(R.id.historyDetailsDeleteOrderTextView)!!
        // A person scrolls the details down to the button.
        details.findViewById<ScrollView>(R.id.historyDetailsScrollView)!!.scrollTo(0, delete.top)
        tap(delete)
        tap(dialogView(R.id.dialogDefaultBuilderYes))
        // The deletion is checked on the server first, then the screen must return to the history
        // list.
        waitFor("the order deleted on the server") { server.orderDeleted(orderId).takeIf { it } }
        activity.waitForScreen<HistoryFragment>()
    }

    @Test
    fun repeatingAFinishedOrderPutsItsRouteIntoANewDraft() {
        val (_, activity) = finishedOrderDetails("+998915000012")
        val repeat = activity.screen()!!.requireView().findViewById<View>(R.id.historyDetailsRepeatRouteTextView)!!

        waitFor("the repeat button") { repeat.takeIf { it.isShown } }
        // The app's tap debounce reads the host's clock, which moves only as the looper idles: a person's pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        tap(repeat)

        val creation = waitFor("order creation") { activity.screen()?.takeIf { it !is HistoryDetailsFragment } }
        // The new draft must show both the Start and the Finish names of the repeated route.
        waitFor("the route in the draft") { texts(creation.requireView()).takeIf { t -> t.any { "Start" in it } && t.any { "Finish" in it } } }
    }

    private fun MainActivity.openMyAddresses(): MyAddressFragment {
        openMenu()
        tap(menuView(R.id.slidingMenuClientAddressTextView))
        return waitForScreen()
    }

    /** The row of a saved address, as a person taps it, and its sheet. */
    private fun MainActivity.openAddressSheet(name: String) {
        tap(waitFor("the address $name") { screen()?.view?.let { row(it, name) } })
    }

    /**
     * Reads the app's database directly through a new AppDatabase, whatever the screen shows.
     */
    private fun savedAddresses() = MyAddressDao(AppDatabase(app)).getAll().blockingGet()

    @Test
    fun anAddressIsAddedEditedUsedAsDestinationAndDeleted() {
        signIn("+998915000021")
        val activity = start()
        activity.firstScreen()
        // The add button on the address list opens the address search.
        tap(activity.openMyAddresses().requireView().findViewById(R.id.myAddressAddAddressImageView)!!)
        val search = activity.waitForScreen<GeocodingFragment>().requireView()
        search.findViewById<EditText>(R.id.geocodingAddressEditText)!!.setText("Navoi")
        // The result row is found by its full address text and tapped at its nearest tappable
        // ancestor.
        tap(waitFor("the search result") { row(search, "Uzbekistan, Tashkent, Navoi Street 16") })
        val details = activity.waitForScreen<MyAddressDetailsFragment>().requireView()

        // No name: the address is saved with an empty name and listed under the address itself.
        tap(details.findViewById(R.id.myAddressDetailsDoneTextView)!!)
        activity.waitForScreen<MyAddressFragment>()
        // singleOrNull is null unless exactly one address is saved, so this also checks that
        // nothing else was stored.
        waitFor("the address saved") { savedAddresses().singleOrNull()?.takeIf { it.alias.isEmpty() } }
        // The list title is the first shown text containing the street name; later steps find the
        // row by this text.
        val title = waitFor("the listed address") { activity.screen()?.view?.let { texts(it).firstOrNull { t -> "Navoi" in t } } }

        activity.openAddressSheet(title)
        tap(dialogView(R.id.dialogMyAddressActionEditTextView))
        val edit = activity.waitForScreen<MyAddressDetailsFragment>().requireView()
        edit.findViewById<EditText>(R.id.myAddressDetailsAddressNameEditText)!!.setText("Home")
        edit.findViewById<EditText>(R.id.myAddressDetailsFlatNumberEditText)!!.setText("12")
        tap(edit.findViewById(R.id.myAddressDetailsDoneTextView)!!)
        activity.waitForScreen<MyAddressFragment>()
        // Still a single row after the edit, so editing changed the saved address rather than
        // adding one.
        waitFor("the edited address") { savedAddresses().singleOrNull()?.takeIf { it.alias == "Home" && it.flat == "12" } }

        activity.openAddressSheet("Home")
        tap(dialogView(R.id.dialogMyAddressActionDestinationTextView))
        // Choosing the address as a destination leaves the address list for the order screen.
        val next = waitFor("the order with the address") { activity.screen()?.takeIf { it !is MyAddressFragment } }
        // The order may show either the street or the new name for the address.
        waitFor("the address in the order") { texts(next.requireView()).takeIf { t -> t.any { "Navoi" in it || "Home" in it } } }

        // One step back is the list of addresses.
        activity.onBackPressed()
        activity.waitForScreen<MyAddressFragment>()
        activity.openAddressSheet("Home")
        tap(dialogView(R.id.dialogMyAddressActionDeleteTextView))
        tap(dialogView(R.id.dialogDefaultBuilderYes))
        // The database is checked before the list, whose row follows once the result is posted.
        waitFor("the address deleted") { savedAddresses().isEmpty().takeIf { it } }
        // The row goes once the delete's result reaches the main thread.
        waitFor("the row gone") { (find(activity.screen()!!.requireView(), "Home") == null).takeIf { it } }
    }

    @Test
    fun aMethodChosenWithoutAnOrderIsShownInTheMenuAndReachesTheNextOrder() {
        val phone = "+998915000001"
        val taxi = signIn(phone)
        val activity = start()
        activity.openPayments()
        val account = app.getString(R.string.payment_method_personal_account)

        tap(activity.methodRow(account))

        val menuText = activity.menuView(R.id.slidingMenuClientPayPreferDefaultTextView) as TextView
        waitFor("the menu's method") { menuText.text.toString().takeIf { it == account } }
        // The choice carries over: the next order placed for this client has personalAccount on
        // the server.
        assertEquals("personalAccount", server.orderPayment(placeOrder(taxi)))
    }

    @Test
    fun aCardAddedThroughTheGatewayIsListedAndDeletedThroughItsSheet() {
        val phone = "+998915000002"
        signIn(phone)
        val activity = start()
        activity.openPayments()

        tap(activity.findViewById(R.id.paymentSelectionAddTextView)!!)
        val page = activity.waitForScreen<AdditionCardFragment>()
        // lastLoadedUrl stays null until the fragment asks the web view to load the gateway page.
        val url = waitFor("the gateway page") { shadowOf(page.requireView().findViewById<WebView>(R.id.additionalCardWebView)!!).lastLoadedUrl }
        // The web view loads nothing under the test host: the test opens the page's address as the page would.
        URL(url).readText()
        // Back through the dispatcher returns to the payment list, which must now hold the card.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.waitForScreen<PaymentSelectionFragment>()
        // single() also fails unless exactly one card was added; its name is the row's text.
        val card = server.cards(phone).single()

        tap(activity.methodRow(card))
        tap(dialogView(R.id.paymentOptionDeletePaymentMethodView))

        waitFor("the card deleted on the server") { server.cards(phone).isEmpty().takeIf { it } }
        waitFor("the card gone from the list") { (find(activity.screen()!!.requireView(), card) == null).takeIf { it } }
        // The cash row must still be listed; methodRow waits for it and fails if it never appears.
        activity.methodRow(app.getString(R.string.payment_method_cash))
    }

    @Test
    fun aDebtIsPaidWithACardFromTheDebtScreen() {
        val phone = "+998915000003"
        signIn(phone)
        server.addCard(phone, "8600 **** **** 1234")
        // Balance and debt are set before start, so the payment screen's first load already sees
        // them.
        server.setBalance(phone, BigDecimal(-13200))
        server.setDebt(phone, BigDecimal(13200))
        val activity = start()
        activity.openPayments()

        tap(activity.methodRow(app.getString(R.string.payment_method_personal_account)))
        // With a debt, tapping the personal account opens the debt screen instead of selecting the
        // method.
        val debt = activity.waitForScreen<ReplenishmentSelectionFragment>()
        val balance = debt.requireView().findViewById<TextView>(R.id.replenishmentSelectionBalanceTextView)!!
        // A negative balance is shown with its sign, as -13200 sum.
        waitFor("the debt") { balance.text.toString().takeIf { it == "-13200 sum" } }
        // The card must be listed on the debt screen before paying.
        activity.methodRow("8600 **** **** 1234")
        tap(debt.requireView().findViewById(R.id.replenishmentSelectionGoToPayTextView)!!)

        tap(dialogView(R.id.dialogDefaultBuilderYes))
        // signum compares with zero whatever the scale, so 0.00 also passes.
        assertEquals(0, server.debt(phone).signum())
        assertEquals(0, server.balance(phone).signum())
        activity.waitForScreen<PaymentSelectionFragment>()
    }

    @Test
    fun theAccountInDebtIsToppedUpByTheTypedAmountWithACard() {
        val phone = "+998915000004"
        signIn(phone)
        server.addCard(phone, "8600 **** **** 5678")
        server.setBalance(phone, BigDecimal(-500))
        val activity = start()
        activity.openPayments()
        val account = app.getString(R.string.payment_method_personal_account)
        activity.methodRow(account)
        // The personal account row appears exactly once on the list while the balance is negative.
        assertEquals(1, texts(activity.screen()!!.requireView()).count { it == account })

        tap(activity.methodRow("8600 **** **** 5678"))
        // The card's sheet offers a top-up, which opens the top-up screen with that card.
        tap(dialogView(R.id.payForDebtTopUpPersonalAccountView))
        val topUp = activity.waitForScreen<ReplenishmentFragment>()
        assertTrue(texts(topUp.requireView()).any { it.startsWith("8600 **** **** 5678") })
        val button = topUp.requireView().findViewById<View>(R.id.replenishmentTopUpAccountTextView)!!
        tap(button)
        // With the sum still empty, pressing top-up leaves the server balance at -500.
        assertEquals(BigDecimal(-500), server.balance(phone))
        topUp.requireView().findViewById<EditText>(R.id.replenishmentSumEditText)!!.setText("20000")
        tap(button)

        // The top-up adds to the old balance: -500 + 20000 = 19500. compareTo ignores scale.
        waitFor("the top-up on the server") { server.balance(phone).takeIf { it.compareTo(BigDecimal(19500)) == 0 } }
        activity.waitForScreen<PaymentSelectionFragment>()
    }

    @Test
    fun withAnActiveOrderAPaymentMethodChosenReachesTheStandIn() {
        val order = placeOrder(signIn("+998933000001"))
        val activity = start()
        val rows = activity.firstScreen().requireView().findViewById<RecyclerView>(R.id.ordersListRecyclerView)!!
        tap(waitFor("the order row") { rows.getChildAt(0) })
        // The order screen counts as loaded once its status text is not empty.
        val processing = waitFor("the order loaded") {
            (activity.screen() as? OrderProcessingFragment)?.view?.takeIf { v -> texts(v.findViewById(R.id.orderStatusStateTextView)!!).any { it.isNotEmpty() } }
        }
        val before = server.paymentType(order)
        // The target is whichever of cash and personal account the order does not use now, so the
        // change shows on the server.
        val other = app.getString(if (before == "cash") R.string.payment_method_personal_account else R.string.payment_method_cash)

        tap(revealInSheet(processing, R.id.orderStatusButtonChangeOrderTextView))
        tap(dialogView(R.id.dialogChangeOrderParamsChangePaymentMethodTextView))
        activity.waitForScreen<PaymentSelectionFragment>()
        tap(activity.methodRow(other))

        // The server's payment type must differ from the one read before, then the app returns to
        // the order screen.
        waitFor("the payment on the server") { server.paymentType(order).takeIf { it != before } }
        activity.waitForScreen<OrderProcessingFragment>()
    }
}
