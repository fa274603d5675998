/*
 * Tests ClientPreferences by writing through one instance and reading through a fresh one on the
 * same Robolectric application context, so each value must have been stored, not just held by the
 * first object. The first test also checks what reset clears and what it keeps, and that
 * PrefsBuilder's preferences see the language. The second checks that keys written to the older
 * preferences file are read.
 */
package app.data

import android.app.Application
import android.content.Context
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import app.model.SavedLabel
import app.model2.ClientInfo
import app.prefs.PrefsBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Client settings written through one ClientPreferences are read back by a new one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClientPreferencesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun settingsAndStoredObjectsSurviveANewInstance() {
        ClientPreferences(context).apply {
            regIdClient = 42
            regKeyClient = "key"
            languageAcronym = "uz"
            setRegPhoneClient("998901234567")
            orderId = 7
            isDoNotCallMe = true
            clientInfo = ClientInfo("Ali", null, "2000-01-02", Uri.parse("file:///p.jpg"), "a@b.c")
            selectedPaymentMethod = SavedLabel("credit_card", 5, "4111", true)
        }

        val prefs = ClientPreferences(context)
        assertEquals(42L, prefs.regIdClient)
        assertEquals("key", prefs.regKeyClient)
        assertEquals("998901234567", prefs.regPhoneClient)
        assertEquals(7L, prefs.orderId)
        assertEquals(true, prefs.isDoNotCallMe)
        assertEquals(ClientInfo("Ali", null, "2000-01-02", Uri.parse("file:///p.jpg"), "a@b.c"), prefs.clientInfo)
        // The stored method comes back field by field, its timestamp as the Long 5.
        prefs.selectedPaymentMethod.run { assertEquals(listOf("credit_card", 5L, "4111", true), listOf(label, timestamp, text, flag)) }
        // Until the user picks one, the user's choice reads as the selected method
        assertEquals("credit_card", prefs.selectedPaymentMethodByUser.label)
        // BaseActivity reads the language through its own builder
        assertEquals("uz", PrefsBuilder(context).build().getString("language acronyme", null))

        // reset empties the session key and returns the payment method to cash, but keeps the
        // chosen language.
        prefs.reset()
        val afterReset = ClientPreferences(context)
        assertEquals("", afterReset.regKeyClient)
        assertEquals("uz", afterReset.languageAcronym)
        assertEquals("cash", afterReset.selectedPaymentMethod.label)
    }

    @Test
    fun valuesOfTheOldPreferencesFileAreKept() {
        // commit, unlike apply, writes before returning, so both values are in the older file
        // before ClientPreferences is built.
        context.getSharedPreferences("com.gartebex.client", Context.MODE_PRIVATE).edit()
            .putString("regKeyClient", "old").putLong("regIdClient", 3).commit()

        val prefs = ClientPreferences(context)
        assertEquals("old", prefs.regKeyClient)
        assertEquals(3L, prefs.regIdClient)
    }
}
