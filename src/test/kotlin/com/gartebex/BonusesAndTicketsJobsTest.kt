/*
 * Runs the bonus program and ride-sharing ticket screens as a user would, starting from the side
 * menu. Bonus tests register through the registration screen with a friend's code, a wrong code or
 * none. The program the server records for the phone must then match the screen shown. The ticket
 * test runs in order: filter by origin and destination, create, edit, then delete the active
 * ticket and the closed one. Each step waits on both the server's ticket lists and the shown rows.
 * Dialogs are found among a screen's child fragments, and views are found by walking the whole
 * view tree.
 */
package com.gartebex

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.prinono.AddressPickerDialog
import app.prinono.PricePickerDialog
import app.prinono.PrinonoActiveFragment
import app.prinono.PrinonoClosedDialog
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.bonuses.qrCodeGenerate.QrCodeGenerateFragment
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationFragment
import com.gartebex.ui.main.bonuses.typeBasic.BonusesTypeBasicFragment
import com.gartebex.ui.main.bonuses.typeVip.BonusesTypeVipFragment
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryFragment
import com.gartebex.ui.main.failScreen.FailScreenFragment
import com.gartebex.ui.main.telrono.createTicket.TelronoCreateTicketFragment
import com.gartebex.ui.main.telrono.editTicket.TelronoEditTicketFragment
import com.gartebex.ui.main.telrono.filterScreen.TelronoFilterFragment
import com.gartebex.ui.main.telrono.myOrders.MyOrdersFragment
import host.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uz.onlinetaxi.client.R
import java.util.Calendar

/** Bonuses (J27) and ride-sharing tickets (J28) from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BonusesAndTicketsJobsTest : AppTest() {

    @Test
    fun aClientJoinsWithAFriendsCodeAndSeesBalanceCodeQrAndHistory() {
        // The first client registers with no code and blockingAwait waits for it. That gives the
        // client a referral code for the second client to use.
        signIn("+998916000001").registerLoyaltyProgram("").blockingAwait()
        val friendCode = server.referralCode("+998916000001")!!
        signIn("+998916000002")
        val code = server.referralCode("+998916000002")!!
        // registerWith starts the app for whichever client signed in last, here the second one.
        val activity = registerWith(friendCode)

        val vip = activity.waitForScreen<BonusesTypeVipFragment>()
        // Joining with a friend's code must put the second client in "ext-bonus-referral-vip".
        assertEquals("ext-bonus-referral-vip", server.loyaltyProgram("+998916000002"))
        // The code is shown with two spaces between characters. For example, "AB1" becomes "A  B
        // 1".
        val spacedCode = code.map { "$it" }.joinToString("  ")
        waitFor("the balance, friends and code") {
            // The screen's texts must include "5000", "0" and the spaced code of the second client
            // itself.
            texts(vip.requireView()).takeIf { it.containsAll(listOf("5000", "0", spacedCode)) }
        }

        tap(vip.at(R.id.bonusesTypeVipQrCodeImageView))
        val qr = activity.waitForScreen<QrCodeGenerateFragment>()
        // The QR argument must end with "/" followed by the client's own code.
        assertTrue(qr.requireArguments().getString("referralCode")!!.endsWith("/$code"))
        // The QR view counts as drawn once its drawable is a BitmapDrawable.
        waitFor("the QR code") { (qr.at(R.id.generateQrCodeImageView) as ImageView).drawable as? BitmapDrawable }

        tap(qr.backArrow())
        val back = activity.waitForScreen<BonusesTypeVipFragment>()
        tap(back.at(R.id.bonusesTypeVipHistoryTextView))
        val history = activity.waitForScreen<BonusHistoryFragment>()
        // A history row must contain "5000".
        waitFor("a transaction row") {
            texts(history.at(R.id.bonusHistoryTransactionRecyclerView)).takeIf { rows -> rows.any { "5000" in it } }
        }
    }

    @Test
    fun aWrongReferralCodeIsRefused() {
        signIn("+998916000003")
        val activity = registerWith("WRONG99")

        // A code the server rejects leads to the fail screen, which must show some non-blank text.
        val fail = activity.waitForScreen<FailScreenFragment>()
        assertTrue(texts(fail.requireView()).any { it.isNotBlank() })
        // The server must record no program for the phone after the refusal.
        assertNull(server.loyaltyProgram("+998916000003"))
    }

    @Test
    fun withoutACodeTheClientJoinsTheBasicProgram() {
        signIn("+998916000004")
        val activity = registerWith("")

        val basic = activity.waitForScreen<BonusesTypeBasicFragment>()
        // An empty code must put the client in "basic-bonus", and the basic screen must show "0".
        assertEquals("basic-bonus", server.loyaltyProgram("+998916000004"))
        waitFor("the balance") { texts(basic.requireView()).takeIf { "0" in it } }
    }

    @Test
    fun aTicketIsCreatedFoundEditedAndDeleted() {
        signIn("+998916000005")
        val activity = start()
        activity.firstScreen()
        activity.openMenu()
        tap(activity.menuView(R.id.slidingMenuTelronoTextView))
        val filter = activity.waitForScreen<TelronoFilterFragment>()
        pickAddress(filter, "Tash", "Tashkent")
        val list = filter.at(R.id.fragmentTelronoFilterRecyclerView) as RecyclerView
        // The test takes an adapter count of 3 as the state that holds the two Tashkent tickets.
        waitFor("the two tickets from Tashkent") { list.takeIf { it.adapter!!.itemCount == 3 } }
        // Swiping 2000 pixels brings the lower rows into layout, so their texts can be read. The
        // swipe back restores the top before the destination field is tapped.
        assertTrue(swipe(list, 2000).containsAll(listOf("Tashkent - Samarkand", "Tashkent - Bukhara")))
        swipe(list, -2000)
        tap(filter.at(R.id.fragmentTelronoFilterDestinationView))
        pickAddress(filter, "Samar", "Samarkand")
        // After picking Samarkand as the destination, the count drops to 2. Only the Samarkand
        // ticket may remain among the texts.
        waitFor("only the ticket to Samarkand") { list.takeIf { it.adapter!!.itemCount == 2 } }
        val found = swipe(list, 2000)
        assertTrue("Tashkent - Samarkand" in found && "Tashkent - Bukhara" !in found)

        tap(filter.at(R.id.fragmentTelronoFilterCreateTicketTextView))
        val create = activity.waitForScreen<TelronoCreateTicketFragment>()
        tap(create.at(R.id.fragmentTelronoTicketDayView))
        val day = waitFor("the day picker") { ShadowDialog.getLatestDialog() as? DatePickerDialog }
        // Calendar.MONTH is zero-based, and updateDate takes a zero-based month as well, so the
        // value passes through unchanged.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        day.updateDate(tomorrow[Calendar.YEAR], tomorrow[Calendar.MONTH], tomorrow[Calendar.DAY_OF_MONTH])
        tap(day.getButton(DialogInterface.BUTTON_POSITIVE))
        setPrice(create, "90000")
        // The save button lies low in the form, so it is scrolled into view before the tap.
        tap(scrolledTo(create.at(R.id.fragmentTelronoCreateTicketSaveTicketTextView)))

        var orders = activity.waitForScreen<MyOrdersFragment>()
        // singleOrNull keeps the wait going until the server holds exactly one ticket for the
        // phone. Its destination and cost are then checked.
        val ticket = waitFor("the ticket on the server") { server.clientTickets("+998916000005").singleOrNull() }
        assertEquals("Samarkand", ticket.get("destination").asString)
        assertEquals(90000, ticket.get("cost").asInt)

        tap(ticketRow(orders))
        // On an active ticket, the sheet's call text view is labelled ticket_edit, and it opens
        // the edit screen.
        val editButton = sheet(orders).at(R.id.fragmentPrinonoActiveCallTextView) as TextView
        assertEquals(app.getString(R.string.ticket_edit), editButton.text.toString())
        tap(editButton)
        val edit = activity.waitForScreen<TelronoEditTicketFragment>()
        setPrice(edit, "95000")
        tap(scrolledTo(edit.at(R.id.fragmentTelronoEditTicketSaveTicketTextView)))
        // Saving an edit must bring back a new MyOrdersFragment instance. The identity check waits
        // until the screen is not the old one.
        orders = waitFor("my tickets again") { (activity.screen() as? MyOrdersFragment)?.takeIf { it !== orders } }
        waitFor("the new price on the server") { server.clientTickets("+998916000005").singleOrNull()?.takeIf { it.get("cost").asInt == 95000 } }
        // The row must show a text starting with "95000" once the server holds that cost.
        waitFor("the new price in my tickets") { texts(ticketRow(orders)).takeIf { rows -> rows.any { it.startsWith("95000") } } }

        val activeRow = ticketRow(orders)
        tap(activeRow)
        val sheet = sheet(orders)
        val deleteButton = sheet.at(R.id.fragmentPrinonoActiveDeleteTextView) as TextView
        assertEquals(app.getString(R.string.ticket_delete), deleteButton.text.toString())
        tap(deleteButton)
        waitFor("the ticket deleted on the server") { server.clientTickets("+998916000005").takeIf { it.isEmpty() } }
        // The sheet's fragment must be removed after the delete. Otherwise the next tap could land
        // on it.
        waitFor("the sheet closed") { sheet.takeIf { !it.isAdded } }

        // The remaining row, other than the deleted active one, belongs to the closed ticket.
        // Tapping it opens PrinonoClosedDialog, whose own delete button clears the server's closed
        // list.
        tap(ticketRow(orders, not = activeRow))
        tap(waitFor("the closed ticket's sheet") { shown<PrinonoClosedDialog>(orders) }.at(R.id.fragmentPrinonoClosedDeleteTextView))
        waitFor("the closed ticket deleted on the server") { server.closedTickets("+998916000005").takeIf { it.isEmpty() } }
        // The wait ends when no ticket row is shown anywhere in the screen's view tree.
        waitFor("the closed ticket's row gone") { orders.takeIf { it.requireView().all().none { row -> row.id == R.id.itemMyOrdersTicketConstraintLayout && row.isShown } } }
    }

    @Test
    fun anOriginWithoutTicketsShowsNoTickets() {
        signIn("+998916000006")
        val activity = start()
        activity.firstScreen()
        activity.openMenu()
        tap(activity.menuView(R.id.slidingMenuTelronoTextView))
        val filter = activity.waitForScreen<TelronoFilterFragment>()
        pickAddress(filter, "Nuk", "Nukus")

        val noTickets = app.getString(R.string.telrono_filter_no_tickets)
        // An origin with no tickets must show the no-tickets message and no text starting with
        // "Tashkent - ".
        waitFor("the no-tickets message") { texts(filter.requireView()).takeIf { noTickets in it } }
        assertFalse(texts(filter.requireView()).any { it.startsWith("Tashkent - ") })
    }

    /** Opens the bonus program from the side menu and sends the code from the registration screen. */
    private fun registerWith(code: String): MainActivity {
        val activity = start()
        activity.firstScreen()
        // The menu must be open before the bonus item is tapped. Then the registration screen is
        // awaited and the code is sent.
        activity.openMenu()
        tap(activity.menuView(R.id.slidingMenuClientBonusLinerLayout))
        val registration = activity.waitForScreen<BonusesRegistrationFragment>()
        registration.edit(R.id.bonusesRegistrationReferralCodeEditText).setText(code)
        tap(registration.at(R.id.bonusesRegistrationButtonTextView))
        return activity
    }

    /** Types into the shown address picker and taps the named town. */
    private fun pickAddress(screen: Fragment, typed: String, town: String) {
        // The picker is a dialog fragment shown as a child of the screen, found through the shown
        // helper below.
        val picker = waitFor("the address picker") { shown<AddressPickerDialog>(screen) }
        picker.edit(R.id.fragmentAddressPickerEditText).setText(typed)
        val row = waitFor(town) {
            // The town's row must carry the item id, be visible and contain the town name. Typing
            // only part of the name must be enough for the row to appear.
            picker.requireView().all().firstOrNull { it.id == R.id.itemPrinonoAddress && it.isShown && town in texts(it) }
        }
        tap(row)
        // The wait ends once the picker's fragment is removed, so the next step does not act on
        // it.
        waitFor("the picker closed") { picker.takeIf { !it.isAdded } }
    }

    /** Opens the price row's picker, types the price and confirms it. */
    private fun setPrice(screen: Fragment, price: String) {
        tap(scrolledTo(screen.at(R.id.fragmentTelronoTicketPriceView)))
        val picker = waitFor("the price picker") { shown<PricePickerDialog>(screen) }
        picker.edit(R.id.fragmentPrinonoPricePickerEditText).setText(price)
        tap(picker.at(R.id.fragmentPrinonoPricePickerOkTextView))
        // Matching the price followed by a space keeps "90000" from matching a longer number such
        // as "900000".
        waitFor("the price on the screen") { texts(screen.requireView()).takeIf { rows -> rows.any { it.startsWith("$price ") } } }
    }

    private fun ticketRow(orders: MyOrdersFragment, not: View? = null): View = waitFor("my ticket's row") {
        // Rows are found by id anywhere in the view tree. Passing not excludes one row, so that
        // the other ticket is picked.
        orders.requireView().all().firstOrNull { it.id == R.id.itemMyOrdersTicketConstraintLayout && it.isShown && it !== not }
    }

    private fun sheet(orders: MyOrdersFragment): PrinonoActiveFragment = waitFor("the ticket's sheet") { shown<PrinonoActiveFragment>(orders) }

    private inline fun <reified T : DialogFragment> shown(screen: Fragment): T? =
        screen.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isAdded && it.view?.isShown == true }

    /** Swipes the list by the distance, as a person's finger does, and gives the texts then shown. */
    private fun swipe(list: RecyclerView, dy: Int): List<String> {
        list.scrollBy(0, dy)
        // Idling the main looper lets the list lay out and bind the rows the scroll brought in,
        // before their texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        return texts(list)
    }

    /** Scrolls the screen's scroll view until the view is in sight, as a person swipes. */
    private fun scrolledTo(view: View): View {
        var parent = view.parent
        // The loop climbs to the nearest ScrollView ancestor. If there is none, nothing scrolls
        // and the view is returned as it is.
        while (parent != null && parent !is ScrollView) parent = parent.parent
        (parent as? ScrollView)?.scrollTo(0, view.top)
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    /**
     * The back arrow is the first ImageButton in the toolbar's subtree.
     */
    private fun Fragment.backArrow(): View = (at(R.id.toolbar) as ViewGroup).all().first { it is ImageButton }

    /**
     * The !! makes a missing id fail the test with a NullPointerException.
     */
    private fun Fragment.at(id: Int): View = requireView().findViewById<View>(id)!!

    private fun Fragment.edit(id: Int): EditText = requireView().findViewById<EditText>(id)!!

    /**
     * The tree is listed depth-first with each parent before its children. For example, a group
     * holding two leaves gives [group, leaf1, leaf2].
     */
    private fun View.all(): List<View> =
        if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)
}
