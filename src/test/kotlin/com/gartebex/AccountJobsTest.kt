/*
 * Drives the app from its start through sign-in, the fail screen, settings with a restart, about,
 * profile editing and promo codes. Tests compare screens with server state and stored preferences.
 * Each tap goes through press, which first settles the screen and scrolls the control fully into
 * its window. press also requires the control to be at least 48dp tall, so every control it taps
 * is checked for size. Dialogs are read through ShadowDialog, and only while the latest one is
 * still showing.
 */
package com.gartebex

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.aboutApp.AboutAppFragment
import com.gartebex.ui.main.agreement.AgreementFragment
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment
import com.gartebex.ui.main.failScreen.FailScreenFragment
import com.gartebex.ui.main.login.LoginFragment
import com.gartebex.ui.main.profileScreen.ProfileFragment
import com.gartebex.ui.main.profileScreen.editProfileEmail.EditProfileEmailFragment
import com.gartebex.ui.main.profileScreen.editProfileName.EditProfileNameFragment
import com.gartebex.ui.main.promoCode.PromoCodeFragment
import com.gartebex.ui.main.settings.SettingsFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import com.gartebex.ui.main.splash.SplashFragment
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
import java.math.BigDecimal

/** Sign-in (J4), fail screen (J5), settings (J6), about (J7), profile (J8) and promo code (J9), from the app's start. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : AppTest() {

    @Test
    fun aNewClientSignsInThroughAgreementLoginAndCode() {
        val phone = "+998911000001"
        val activity = start()
        val first = activity.firstScreen()
        // A referral link opened while the app runs is kept for the sign-in (Android pauses the app around it).
        started.last().pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://rides.example/invite?referral=R7"))).resume()
        // The link's referral query parameter lands in prefs.referralCode.
        waitFor("the referral kept") { prefs.referralCode?.takeIf { it == "R7" } }

        // The banner is whichever of the two registration toolbars the first screen has.
        val banner = first.requireView().findViewById<View>(R.id.toolbarRequestRegistrationFrameLayout)
            ?: first.requireView().findViewById(R.id.departureMapFragmentRequestRegistrationToolbar)!!
        press(banner)
        press(activity.waitForScreen<AgreementFragment>().requireView().findViewById(R.id.agreementAcceptTextView)!!)
        val login = activity.waitForScreen<LoginFragment>().requireView()
        // The country code field fills once the countries have loaded; the drop-down is opened
        // only after that.
        waitFor("the countries") { login.findViewById<TextView>(R.id.loginCountryPhoneCodeEditText)!!.text.takeIf { it.isNotEmpty() } }
        press(login.findViewById(R.id.loginDropDownView)!!)
        val countries = waitFor("the countries") { latestDialog()?.findViewById<RecyclerView>(R.id.dialogPickCountryRecyclerView) }
        // Taps the country's inner row view when the item has one, otherwise the whole item.
        press(listRow(countries, "Uzbekistan").let { it.findViewById<View>(R.id.rowPickerCountry) ?: it })
        // The number goes into the field without its country prefix.
        login.findViewById<EditText>(R.id.loginPhoneNumberEditText)!!.setText(phone.removePrefix("+998"))
        press(login.findViewById(R.id.loginNextImageView)!!)

        val confirm = activity.waitForScreen<ConfirmRegistrationFragment>().requireView()
        val code = waitFor("the code") { server.confirmationCode(phone) }
        val pin = confirm.findViewById<EditText>(R.id.confirmRegistrationSMSCodePinview)!!
        // The wrong code always differs from the real one: 1111 if the real code is 0000,
        // otherwise 0000.
        pin.setText(if (code == "0000") "1111" else "0000")
        waitFor("the wrong code refused") { "Incorrect confirmation code." .takeIf { it in dialogTexts() } }
        ShadowDialog.getLatestDialog().dismiss()
        pin.setText(code)

        // The test waits until the first screen's class is back and a key is stored. That key must
        // be the one the server issued for this phone.
        waitFor("the return to the first screen") { activity.screen()?.takeIf { it.javaClass == first.javaClass && prefs.regKeyClient.isNotEmpty() } }
        assertEquals(server.sessionKey(phone), prefs.regKeyClient)
        // The signed-in map reads the device's point and stays.
        waitFor("the point's address") {
            settle(activity.window.decorView)
            activity.findViewById<TextView>(R.id.departureMapFragmentAddressTextView)?.text?.toString()
                ?.takeIf { it.isNotEmpty() && it != app.getString(R.string.point_to_maps) }
        }
        // A last settle and class check show that the map stays put after reading the point.
        settle(activity.window.decorView)
        assertEquals(first.javaClass, activity.screen()!!.javaClass)
    }

    @Test
    fun aFailedCallOpensTheFailScreenAndRetryReturns() {
        val phone = "+998911000002"
        signIn(phone)
        val activity = start()
        activity.firstScreen()
        activity.openMenu()
        press(activity.menuView(R.id.slidingMenuClientNameTextView))
        val profile = activity.waitForScreen<ProfileFragment>()

        // The client signs in on another device: the server drops this session.
        signInElsewhere(phone)
        // Exit is pressed while the stored key is no longer current, and the app shows the fail
        // screen with its generic message.
        press(profile.requireView().findViewById(R.id.profileExitTextView)!!)
        val fail = activity.waitForScreen<FailScreenFragment>().requireView()
        assertEquals(app.getString(R.string.fail_screen_something_went_wrong),
            fail.findViewById<TextView>(R.id.failScreenMessage)!!.text.toString())

        // The fail screen's button returns to the profile.
        press(fail.findViewById(R.id.failScreenButtonTextView)!!)
        activity.waitForScreen<ProfileFragment>()
    }

    @Test
    fun aSettingAndTheLanguageAreReadBackAfterTheRestart() {
        signIn("+998911000003")
        // Built with its own controller, which the test keeps so it can pause, stop and destroy
        // this activity around the restart.
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = first.get()
        activity.firstScreen()
        activity.openMenu()
        press(activity.menuView(R.id.slidingMenuSettingsTextView))
        val settings = activity.waitForScreen<SettingsFragment>().requireView()
        val sms = settings.findViewById<CompoundButton>(R.id.settingsDisableSmsSwitchButton)!!
        val wasChecked = sms.isChecked
        // Pressing the label toggles the switch.
        press(settings.findViewById(R.id.settingsDisableSmsTextView)!!)
        assertEquals(!wasChecked, sms.isChecked)

        press(settings.findViewById(R.id.settingsLanguageTextView)!!)
        val list = waitFor("the language list") { latestDialog()?.findViewById<RecyclerView>(R.id.dialogSetLanguageRecyclerView) }
        press(listRow(list, "Русский").let { it.findViewById<View>(R.id.rowLanguageLinearLayout) ?: it })

        // Picking a language starts a new activity and finishes this one; the started intent
        // builds the next activity.
        val restart = waitFor("the restart") { shadowOf(activity).nextStartedActivity }
        assertTrue(activity.isFinishing)
        // As on a device: the finishing activity pauses before the new one starts and stops after.
        first.pause()
        val again = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        first.stop().destroy()
        // The new activity runs the splash again, which puts the side menu in.
        again.firstScreen()
        assertTrue(again.supportFragmentManager.fragments.any { it is SlidingMenuFragment })
        assertEquals("ru", prefs.languageAcronym)
        again.openMenu()
        press(again.menuView(R.id.slidingMenuSettingsTextView))
        val reread = again.waitForScreen<SettingsFragment>().requireView()
        // The new activity reads back the toggled switch and shows the chosen language.
        assertEquals(!wasChecked, reread.findViewById<CompoundButton>(R.id.settingsDisableSmsSwitchButton)!!.isChecked)
        assertEquals("Русский", reread.findViewById<TextView>(R.id.settingsSetLanguageTextView)!!.text.toString())
    }

    @Test
    fun aboutShowsTheVersion() {
        signIn("+998911000005")
        val activity = start()
        activity.firstScreen()
        activity.openMenu()
        press(activity.menuView(R.id.slidingMenuAboutAppView))
        val about = activity.waitForScreen<AboutAppFragment>().requireView()
        val shown = about.findViewById<TextView>(R.id.aboutAppVersionTextView)!!
        waitFor("the version", 5) { shown.text.takeIf { it.isNotEmpty() } }
        // The version line is the version string resource followed by the app's version.
        assertEquals("${app.getString(R.string.version)} 3.16.5", shown.text.toString())
    }

    @Test
    fun theProfileSavesNameAndEmailAndLogsOut() {
        val phone = "+998911000006"
        signIn(phone)
        val activity = start()
        activity.firstScreen()
        activity.openMenu()
        press(activity.menuView(R.id.slidingMenuClientNameTextView))
        var profile = activity.waitForScreen<ProfileFragment>().requireView()

        press(profile.findViewById(R.id.profileNameTextView)!!)
        val name = activity.waitForScreen<EditProfileNameFragment>().requireView()
        name.findViewById<EditText>(R.id.editProfileNameClientNameEditText)!!.setText("Dilnoza")
        press(name.findViewById(R.id.editProfileNameSaveTextView)!!)
        profile = activity.waitForScreen<ProfileFragment>().requireView()
        waitFor("the name") { "Dilnoza".takeIf { profile.findViewById<TextView>(R.id.profileNameTextView)!!.text.toString() == it } }

        press(profile.findViewById(R.id.profileEmailTextView)!!)
        val email = activity.waitForScreen<EditProfileEmailFragment>().requireView()
        val field = email.findViewById<EditText>(R.id.editProfileEmailClientEmailEditText)!!
        field.setText("dilnoza@")
        press(email.findViewById(R.id.editProfileEmailSaveTextView)!!)
        // An e-mail with nothing after @ is refused with a dialog, and the screen stays on e-mail
        // editing.
        waitFor("the invalid e-mail refused") { app.getString(R.string.dialog_invalid_email_info).takeIf { it in dialogTexts() } }
        press(latestDialog()!!.findViewById(R.id.dialogDefaultBuilderYes)!!)
        assertTrue(activity.screen() is EditProfileEmailFragment)
        field.setText("dilnoza@example.com")
        press(email.findViewById(R.id.editProfileEmailSaveTextView)!!)
        profile = activity.waitForScreen<ProfileFragment>().requireView()
        // Both saved values end up in the stored clientInfo.
        assertEquals("Dilnoza", prefs.clientInfo.name)
        assertEquals("dilnoza@example.com", prefs.clientInfo.email)

        press(profile.findViewById(R.id.profileExitTextView)!!)
        val exit = app.getString(R.string.dialog_exit_profile_exit)
        val dialog = waitFor("the log-out dialog") { latestDialog()?.takeIf { exit in dialogTexts() } }
        press(dialog.findViewById(R.id.dialogDefaultBuilderYes)!!)
        waitFor("the signed-out start") { activity.screen()?.takeIf { it !is ProfileFragment && it !is SplashFragment } }
        // `?: ""` lets a missing key count as signed out as well.
        assertEquals("", prefs.regKeyClient ?: "")
    }

    @Test
    fun aPromoCodeIsAcceptedWithTheBalanceShownAndABadOneRefused() {
        val phone = "+998911000007"
        signIn(phone)
        val activity = start()
        activity.firstScreen()
        activity.openMenu()
        // The promo row is pressed only once it is shown.
        press(waitFor("the promo row") { activity.menuView(R.id.slidingMenuPromoTextView).takeIf { it.isShown } })
        val promo = activity.waitForScreen<PromoCodeFragment>().requireView()
        val field = promo.findViewById<EditText>(R.id.fragmentPromoCodeEnterPromoEditText)!!

        field.setText("NOPE1")
        press(promo.findViewById(R.id.fragmentPromoCodeEnterPromoButton)!!)
        waitFor("the bad code refused") { app.getString(R.string.invalid_promo_code).takeIf { it in dialogTexts() } }
        press(latestDialog()!!.findViewById(R.id.dialogDefaultBuilderYes)!!)

        field.setText("WELCOME")
        press(promo.findViewById(R.id.fragmentPromoCodeEnterPromoButton)!!)
        val balance = waitFor("the balance") {
            latestDialog()?.findViewById<TextView>(R.id.bonusBalanceIntPartOfBalanceTextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
        }
        // Only digits are compared, so grouping characters in the shown balance don't matter: 10
        // 000 reads as 10000.
        assertEquals("10000", balance.filter { it.isDigit() })
        // compareTo ignores scale, so 10000.00 on the server also matches.
        assertEquals(0, BigDecimal(10000).compareTo(server.bonus(phone)))
    }

    /** A control a job taps is at least 48dp tall, then a person's tap (scrolling to it first, as a person does). */
    private fun press(view: View) {
        // The screen's rows may still arrive and move the control, so the tap follows the check at once.
        waitFor("$view scrolled into its window") {
            settle(view.rootView)
            scrollTo(view)
            settle(view.rootView)
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            // Accepted only when the whole control lies vertically within its root view: its top
            // at or below 0 and its bottom within the root's height.
            view.takeIf { at[1] >= 0 && at[1] + it.height <= it.rootView.height }
        }
        val min = 48 * view.resources.displayMetrics.density
        // One pixel under the minimum still passes, to allow for rounding: at density 2.0 the
        // minimum is 96px and 95px passes.
        assertTrue("$view is ${view.height}px tall, under 48dp", view.height >= min - 1)
        tap(view, settled = true)
    }

    private fun scrollTo(view: View) {
        // immediate = true asks for the scroll without animation, and idling the main looper runs
        // what that posted.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only a dialog that is still showing counts, so a dismissed one is not read again.
     */
    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Empty when no dialog shows, so `in dialogTexts()` is false rather than throwing.
     */
    private fun dialogTexts(): List<String> = latestDialog()?.window?.decorView?.let { texts(it) } ?: emptyList()

    /** The client signs in with the same phone on another device; this device keeps its old key. */
    private fun signInElsewhere(phone: String) {
        val key = prefs.regKeyClient
        signIn(phone)
        // signIn stores the new key; writing the old one back leaves this device on the session
        // the server dropped.
        prefs.regKeyClient = key
    }
}
