package com.gartebex

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.booking.model.TariffInfo
import app.dao.AppDatabase
import app.dao.ChatNotificationsDao
import app.dao.MyAddressDao
import app.dao.TimeStartWorkStatusInfoDao
import app.data.AddressRepository
import app.data.ChatUserSession
import app.data.ClientPreferences
import app.data.ConfigDataSource
import app.data.DataRepositoryImpl
import app.data.LocationProvider
import app.data.TaxiRepository
import app.mapping.OrderInteractor
import app.model2.Address2
import app.model2.ClientAddress
import app.model2.ClientInfo
import app.model2.GeoPoint
import com.gartebex.data.network.ApiClient
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.history.HistoryFragment
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import com.gartebex.ui.main.ordersList.OrdersListFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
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
import org.robolectric.shadows.ShadowDialog
import taxiserver.TaxiServer
import uz.onlinetaxi.client.R
import java.math.BigDecimal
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
    private val prefs get() = ClientPreferences(app)

    /** Signs the phone in on the server and keeps the session as the sign-in screens do. */
    private fun signIn(phone: String): TaxiRepository {
        val repository = TaxiRepository(app, ApiClient.create("https://unused.example") { prefs.regKeyClient })
        val clientId = repository.submitRegistrationPhone(phone, "sms", null).blockingGet().siteId
        prefs.regKeyClient = repository.confirmRegistration(clientId, server.confirmationCode(phone)).blockingGet().key!!
        prefs.setRegPhoneClient(phone)
        return repository
    }

    /** Creates an order from a draft, as order creation does. */
    private fun placeOrder(taxi: TaxiRepository): Long {
        val db = AppDatabase(app, null)
        val data = DataRepositoryImpl(
            prefs, ChatUserSession(app),
            AddressRepository(MyAddressDao(db), TimeStartWorkStatusInfoDao(db), ChatNotificationsDao(db)),
            ConfigDataSource(), taxi, LocationProvider(app)
        )
        val draft = OrderInteractor(data)
        draft.selectTariff(Address2("Start", null, null, GeoPoint(41.31, 69.24)))
        draft.addAddress(ClientAddress(Address2("Finish", null, null, GeoPoint(41.35, 69.29))))
        draft.setPaymentMethod(TariffInfo(1, "Economy", null, null, emptyList(), BigDecimal(7000), true, null, null, true))
        return draft.observeOrderId().blockingGet()
    }

    private fun <T : Any> waitFor(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_container)

    private fun MainActivity.firstScreen(): Fragment = waitFor("the first screen") { screen()?.takeIf { it !is SplashFragment } }

    private fun MainActivity.menuView(id: Int): View =
        supportFragmentManager.fragments.first { it is SlidingMenuFragment }.requireView().findViewById(id)!!

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun aNewClientStartsOnOrderCreation() {
        val screen = start().firstScreen()

        assertTrue(screen.javaClass.name, screen is DepartureMapFragment || screen is OneScreenOrderCreationFragment)
    }

    @Test
    fun aSignedInClientWithAnActiveOrderStartsOnTheOrdersList() {
        placeOrder(signIn("+998901414141"))

        assertTrue(start().firstScreen() is OrdersListFragment)
    }

    @Test
    fun theMenuShowsTheClientAndOpensTheHistory() {
        signIn("+998901515151")
        prefs.clientInfo = ClientInfo("Aziz")
        val activity = start()
        activity.firstScreen()

        assertEquals("Aziz", (activity.menuView(R.id.slidingMenuClientNameTextView) as TextView).text.toString())
        activity.menuView(R.id.slidingMenuClientHistoryTextView).performClick()
        waitFor("the history") { activity.screen() as? HistoryFragment }
    }

    @Test
    fun theDispatcherCallBackReachesTheServerAndIsConfirmed() {
        signIn("+998901616161")
        val activity = start()
        activity.firstScreen()

        activity.menuView(R.id.slidingMenuCallDispatcherTextView).performClick()
        val dialog = waitFor("the call-back dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        dialog.findViewById<View>(R.id.dialogDefaultBuilderYes)!!.performClick()

        waitFor("the call-back request") { server.dispatcherCalls().takeIf { "+998901616161" in it } }
        val success = app.getString(R.string.sliding_menu_call_dispatcher_request_success)
        waitFor("the success message") { success.takeIf { it in texts(activity.window.decorView.rootView) } }
    }
}
