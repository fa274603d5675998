package com.gartebex

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.data.ClientPreferences
import app.data.TaxiRepository
import com.gartebex.data.network.ApiClient
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import com.gartebex.ui.main.ordersList.OrdersListFragment
import com.gartebex.ui.main.splash.SplashFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import taxiserver.TaxiServer
import uz.onlinetaxi.client.R
import java.time.Duration

/** The app's start (J1), side menu (J2) and dispatcher call-back (J3) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    companion object {
        private lateinit var server: TaxiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TaxiServer.start(0)
            System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty(ApiClient.BASE_URL_PROPERTY)
            server.stop()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    init { org.robolectric.shadows.ShadowLog.stream = System.out }

    /** Signs the phone in on the server and stores the session as the login screen does. */
    private fun signIn(phone: String): TaxiRepository {
        val prefs = ClientPreferences(app)
        val repository = TaxiRepository(app, ApiClient.create("https://unused.example") { prefs.regKeyClient })
        val clientId = repository.submitRegistrationPhone(phone, "sms", null).blockingGet().siteId
        prefs.regKeyClient = repository.confirmRegistration(clientId, server.confirmationCode(phone)).blockingGet().key!!
        prefs.setRegPhoneClient(phone)
        return repository
    }

    private fun <T : Any> waitFor(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; " + current?.supportFragmentManager?.fragments)
            Thread.sleep(20)
        }
    }

    private var current: MainActivity? = null

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { current = it }

    private fun MainActivity.firstScreen(): Fragment = waitFor("the first screen") {
        supportFragmentManager.findFragmentById(R.id.main_container)?.takeIf { it !is SplashFragment }
    }

    @Test
    fun aNewClientStartsOnOrderCreation() {
        val screen = start().firstScreen()

        assertTrue(screen.javaClass.name, screen is DepartureMapFragment || screen is OneScreenOrderCreationFragment)
    }
}
