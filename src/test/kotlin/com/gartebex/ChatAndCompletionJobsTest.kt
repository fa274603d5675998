/*
 * Robolectric tests that drive MainActivity through the passenger's chat with the driver and
 * through the screens at the end of an order, checking each against what the servers record. Each
 * test signs in its own phone, places an order, moves it forward with server.advanceOrder, then
 * starts the activity or builds it from an intent and walks the screens by tapping views. Every
 * step that depends on asynchronous work polls with waitFor until a view, a screen or a server
 * record appears. openProcessing opens the order from the orders list, and touchAt sends a single
 * down and up pair at a chosen point across a bar.
 */
package com.gartebex

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.MessagingViewModel
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.chat.ChatFragment
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.ordersList.OrdersListFragment
import com.gartebex.ui.main.rating.RatingFragment
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uz.onlinetaxi.client.R
import java.time.Duration

/** Chat with the driver (J22, with the chat push) and completion with rating (J23) against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ChatAndCompletionJobsTest : AppTest() {

    @Test
    fun theChatShowsTheHistorySendsAndReceives() {
        val orderId = placeOrder(signIn("+998914000001"))
        server.advanceOrder(orderId)
        // The driver's message is sent before the activity starts, so the chat has to load it as
        // history rather than receive it live.
        chat.sendFromDriver(orderId, "I am on my way")
        val activity = start()
        openProcessing(activity)

        val chatButton = activity.findViewById<View>(R.id.orderStatusChatImageView)!!
        // The tap is inside the poll because the chat button may not be shown yet when polling
        // begins; each poll taps it once it is visible, and the loop ends when the current screen
        // is a ChatFragment.
        waitFor("the chat") {
            if (chatButton.isShown) tap(chatButton)
            activity.screen() as? ChatFragment
        }
        val recycler = activity.findViewById<RecyclerView>(R.id.fragmentMessagingChatRecycler)!!
        waitFor("the history") { "I am on my way".takeIf { it in texts(recycler) } }

        // This first tap comes while the field is still empty; the server check below expects
        // exactly two messages, so an empty send must add nothing.
        tap(activity.findViewById<View>(R.id.fragmentMessagingSendButton)!!)
        activity.findViewById<EditText>(R.id.fragmentMessagingTextToSendEditText)!!.setText("Coming out now")
        tap(activity.findViewById<View>(R.id.fragmentMessagingSendButton)!!)
        // findViewById returns the first matching view in the hierarchy, so the poll ends only
        // once that sent bubble holds exactly the typed text.
        waitFor("the message confirmed") {
            activity.findViewById<TextView>(R.id.message_in_sent_text)?.takeIf { it.text.toString() == "Coming out now" }
        }
        // The server keeps the messages in the order they were sent, each prefixed with the
        // sender's role.
        assertEquals(listOf("Driver: I am on my way", "Passenger: Coming out now"), chat.messages(orderId))

        // This message is sent while the chat is open, so it has to arrive live in the list.
        chat.sendFromDriver(orderId, "I'm here, white Cobalt")
        waitFor("the driver's message") { "I'm here, white Cobalt".takeIf { it in texts(recycler) } }

        // Going back from the chat returns to order processing, not to the orders list.
        activity.onBackPressed()
        activity.waitForScreen<OrderProcessingFragment>()
    }

    @Test
    fun aMessageSentWhileTheChatServerIsDownIsMarkedFailedAndResent() {
        val orderId = placeOrder(signIn("+998914000002"))
        server.advanceOrder(orderId)
        val activity = start()
        openProcessing(activity)
        val chatButton = activity.findViewById<View>(R.id.orderStatusChatImageView)!!
        waitFor("the chat") {
            if (chatButton.isShown) tap(chatButton)
            activity.screen() as? ChatFragment
        }
        // Sleeping gives work on other threads real time to finish, because idling the main looper
        // does not advance those threads.
        Thread.sleep(500)

        chat.setDown(true)
        Thread.sleep(500)
        // Runs every callback posted to the main thread, so the send below happens only after the
        // app has seen the server go down.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.fragmentMessagingTextToSendEditText)!!.setText("Are you there?")
        tap(activity.findViewById<View>(R.id.fragmentMessagingSendButton)!!)
        // The failed marker is kept so that its size can be checked after the resend.
        val failed = waitFor("the message marked failed") { activity.findViewById<View>(R.id.message_in_resend_text) }
        chat.setDown(false)

        // Moves the main looper's clock 11 seconds forward, so that a resend scheduled there with
        // a delay comes due now that the server is back up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        try {
            waitFor("the message resent and confirmed") {
                activity.findViewById<TextView>(R.id.message_in_sent_text)?.takeIf { it.text.toString() == "Are you there?" }
            }
        } catch (e: AssertionError) {
            // When the resend never confirms, the first child fragment of the chat holds the
            // MessagingViewModel, and its message list goes into the error beside the server's
            // list.
            val messaging = (activity.screen() as ChatFragment).childFragmentManager.fragments.first()
            val model = ViewModelProvider(messaging).get(MessagingViewModel::class.java)
            throw AssertionError("app: ${model.messages.value}, server: ${chat.messages(orderId)}", e)
        }
        // A width above zero shows that the failed marker was laid out on screen and was not only
        // present in the hierarchy.
        assertTrue(failed.width > 0)
        // The server holds exactly one message, so the resend did not add a duplicate.
        assertEquals(listOf("Passenger: Are you there?"), chat.messages(orderId))
    }

    @Test
    fun theChatPushOpensTheChat() {
        val orderId = placeOrder(signIn("+998914000003"))
        server.advanceOrder(orderId)
        chat.sendFromDriver(orderId, "Please come to the gate")
        // These extras are what the activity receives when a chat push is tapped: a kind, the
        // order id as a string and a chat location path.
        val tapped = Intent(app, MainActivity::class.java)
            .putExtra("kind", "chat-join-request")
            .putExtra("orderId", orderId.toString())
            .putExtra("location", "/chat/orders/$orderId")
        // The activity is built straight from the push intent instead of through start(), so no
        // orders list or order screen comes first.
        val activity = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()

        activity.waitForScreen<ChatFragment>()
        val recycler = activity.findViewById<RecyclerView>(R.id.fragmentMessagingChatRecycler)!!
        waitFor("the history") { "Please come to the gate".takeIf { it in texts(recycler) } }
    }

    @Test
    fun aFinishedOrderShowsItsReceiptAndTheRatingReachesTheServer() {
        val orderId = placeOrder(signIn("+998914000004"))
        // Three advances happen before the app starts and two more once order processing is open,
        // so the move to the completion screen happens while the app shows the order; its wait
        // allows 40 polls.
        repeat(3) { server.advanceOrder(orderId) }
        val activity = start()
        openProcessing(activity)
        server.advanceOrder(orderId)
        server.advanceOrder(orderId)
        val completion = waitFor("the completion", 40) { activity.screen() as? OrderCompletionFragment }

        val cost = server.orderCost(orderId)
        val rows = cost.getAsJsonArray("details").map { it.asJsonObject }
        val shown = try {
            // Polls until the title of every cost row appears among the completion view's texts.
            waitFor("the receipt") { texts(completion.requireView()).takeIf { t -> rows.all { it["title"].asString in t } } }
        } catch (e: AssertionError) { throw AssertionError("$rows not in ${texts(completion.requireView())}", e) }
        for (item in rows) {
            val at = shown.indexOf(item["title"].asString)
            // This relies on texts returning texts in layout order, so each cost follows its
            // title; for a row costing 12000 the next text has to start with "12000 ".
            assertTrue("$item in $shown", shown[at + 1].startsWith("${item["cost"].asLong} "))
        }
        val price = activity.findViewById<TextView>(R.id.orderCompletionIntPartOfPriceTextView)!!
        waitFor("the price") { price.text.toString().takeIf { it.isNotEmpty() } }
        // The price view shows only the integer part of the amount, so it is compared with amount
        // read as a Long.
        assertEquals(cost["amount"].asLong.toString(), price.text.toString())

        // A touch at 80% of the bar's inner width is expected to give a rate of 4, which the
        // server's feedback confirms below.
        touchAt(activity.findViewById<View>(R.id.orderCompletionRatingBar)!!, 0.8f)
        activity.waitForScreen<RatingFragment>()
        val suggestions = activity.findViewById<RecyclerView>(R.id.ratingSuggestionsRecyclerView)!!
        waitFor("the suggestions") { suggestions.takeIf { "Clean car" in texts(it) } }
        tap(listRow(suggestions, "Clean car"))
        // The last child of the suggestions list opens the comment sheet, a dialog that
        // ShadowDialog can find.
        tap(suggestions.getChildAt(suggestions.childCount - 1))
        val sheet = waitFor("the comment sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        sheet.findViewById<EditText>(R.id.dialogCommentEditText)!!.setText("Thanks!")
        tap(sheet.findViewById<View>(R.id.dialogCommentOkTextView)!!)
        tap(activity.findViewById<View>(R.id.ratingReadyTextView)!!)

        // Polls the server until it has feedback for the order, which sending Ready submits.
        val feedback = waitFor("the feedback") { server.feedback(orderId) }
        assertEquals(4, feedback["rate"].asInt)
        // The suggestions are stored as a JSON array; with one row tapped it holds only that row's
        // text.
        assertEquals("[\"Clean car\"]", feedback["suggestions"].toString())
        assertEquals("Thanks!", feedback["comment"].asString)
        // After the rating the app leaves both the completion and the rating screens.
        waitFor("order creation") { activity.screen()?.takeIf { it !is RatingFragment && it !is OrderCompletionFragment } }
    }

    /** From the orders list that a client with an active order starts on, opens the order. */
    private fun openProcessing(activity: MainActivity) {
        val list = activity.waitForScreen<OrdersListFragment>()
        val rows = list.requireView().findViewById<RecyclerView>(R.id.ordersListRecyclerView)!!
        // getChildAt returns null until the list has laid out its first row, so the wait lasts
        // until then.
        val row = waitFor("the order row") { rows.getChildAt(0) }
        tap(row)
        activity.waitForScreen<OrderProcessingFragment>()
    }

    /** Touches a bar as a person does, at the given share of its width. */
    private fun touchAt(view: View, share: Float) {
        // Idling first runs any pending layout, so the size and visibility checks see the bar as
        // drawn.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("$view is not shown", view.isShown)
        assertTrue("$view has no size", view.width > 0 && view.height > 0)
        // Horizontal point inside the padding: for width 500, padding 20 on each side and share
        // 0.8, x = 20 + 460 × 0.8 + 1 = 389, one pixel past the exact share.
        val x = view.paddingLeft + (view.width - view.paddingLeft - view.paddingRight) * share + 1
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share one down time and one event time and land at the bar's vertical
            // middle, so the gesture is a tap.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, view.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
