package host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import chatserver.ChatServer
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.booking.model.TariffInfo
import app.chat.core.ChatSession
import app.dao.AppDatabase
import app.map.OsmMapFragment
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
import app.model2.GeoPoint
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import com.gartebex.data.network.ApiClient
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.splash.SplashFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import taxiserver.TaxiServer
import uz.onlinetaxi.client.R
import java.math.BigDecimal
import java.time.Duration

/** What the job tests share: the stand-in server, a signed-in client, the app's start and a person's tap. */
abstract class AppTest {

    companion object {
        lateinit var server: TaxiServer
        lateinit var chat: ChatServer

        /** Before the app is created: the app reads the servers' addresses at its start. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TaxiServer.start(0)
            System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url())
            chat = ChatServer.start(0)
            System.setProperty(ChatSession.CHAT_URL_PROPERTY, chat.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty(ApiClient.BASE_URL_PROPERTY)
            server.stop()
            System.clearProperty(ChatSession.CHAT_URL_PROPERTY)
            chat.stop()
        }
    }

    val app get() = RuntimeEnvironment.getApplication()
    val prefs get() = ClientPreferences(app)

    /** Signs the phone in on the server and keeps the session as the sign-in screens do. */
    fun signIn(phone: String): TaxiRepository {
        val repository = TaxiRepository(app, ApiClient.create("https://unused.example") { prefs.regKeyClient })
        val clientId = repository.submitRegistrationPhone(phone, "sms", null).blockingGet().siteId
        prefs.regKeyClient = repository.confirmRegistration(clientId, server.confirmationCode(phone)).blockingGet().key!!
        prefs.setRegPhoneClient(phone)
        return repository
    }

    /** Creates an order from a draft, as order creation does. */
    fun placeOrder(taxi: TaxiRepository, to: Address2 = Address2("Finish", null, null, GeoPoint(41.35, 69.29))): Long {
        val db = AppDatabase(app, null)
        val data = DataRepositoryImpl(
            prefs, ChatUserSession(app),
            AddressRepository(MyAddressDao(db), TimeStartWorkStatusInfoDao(db), ChatNotificationsDao(db)),
            ConfigDataSource(), taxi, LocationProvider(app)
        )
        val draft = OrderInteractor(data)
        draft.selectTariff(Address2("Start", null, null, GeoPoint(41.31, 69.24)))
        draft.addAddress(ClientAddress(to))
        draft.setPaymentMethod(TariffInfo(1, "Economy", null, null, emptyList(), BigDecimal(7000), true, null, null, true))
        return draft.observeOrderId().blockingGet()
    }

    fun <T : Any> waitFor(what: String, seconds: Long = 20, value: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what" +
                (started.lastOrNull()?.get()?.screen()?.let { " on ${it.javaClass.simpleName} showing ${it.view?.let(::texts)}" } ?: ""))
            Thread.sleep(20)
        }
    }

    val started = mutableListOf<ActivityController<MainActivity>>()

    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).also { started += it }.setup().get()

    /** The app's process ends with the test: its screens close and its background work stops before the next test. */
    @After
    fun closeApp() {
        started.forEach { runCatching { it.pause().stop().destroy() } }
        Schedulers.shutdown()
        Schedulers.start()
    }

    fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_container)

    fun MainActivity.firstScreen(): Fragment = waitFor("the first screen") { screen()?.takeIf { it !is SplashFragment } }

    inline fun <reified T : Fragment> MainActivity.waitForScreen(): T = waitFor(T::class.java.simpleName) { screen() as? T }

    fun MainActivity.menuView(id: Int): View =
        supportFragmentManager.fragments.first { it is SlidingMenuFragment }.requireView().findViewById(id)!!

    /** Opens the side menu as a person swipes it in from the edge. */
    fun MainActivity.openMenu() {
        val drawer = findViewById<DrawerLayout>(R.id.activityMainDrawerLayout)!!
        assertTrue("the side menu is locked on ${screen()?.javaClass?.simpleName}", drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED)
        drawer.openDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Opens the order screen's sheet by its header and scrolls its content to the control, as a person does. */
    fun revealInSheet(screen: View, id: Int): View {
        val view = screen.findViewById<View>(id)!!
        val scroll = screen.findViewById<NestedScrollView>(R.id.orderStatusSheetScrollView)!!
        val sheet = BottomSheetBehavior.from(screen.findViewById<LinearLayout>(R.id.orderStatusBottomSheetLinearLayout)!!)
        if (sheet.state != BottomSheetBehavior.STATE_EXPANDED) {
            tap(screen.findViewById<View>(R.id.orderStatusHeaderView)!!)
            waitFor("the sheet opened") { sheet.takeIf { it.state == BottomSheetBehavior.STATE_EXPANDED } }
        }
        var top = 0
        var at: View = view
        while (at !== scroll) { top += at.top; at = at.parent as View }
        scroll.scrollTo(0, top + view.height - scroll.height)
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    /** The view of the dialog shown last, once it is there. */
    fun dialogView(id: Int): View = waitFor("a dialog with ${app.resources.getResourceEntryName(id)}") {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id)
    }

    /** The shown row of a list that holds the text. */
    fun listRow(list: RecyclerView, text: String): View =
        waitFor("the row $text") { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) } }

    /** The current screen's map. */
    fun MainActivity.map(): MapView =
        screen()!!.childFragmentManager.fragments.first { it is OsmMapFragment }.requireView().findViewById(R.id.osmMapView)!!

    /** The markers on the current screen's map. */
    fun MainActivity.markers(): List<Marker> = map().overlays.filterIsInstance<Marker>()

    /** The visible texts under a view. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Lets the window's slides end, as a device draws its frames between the looper's turns (a slide moves as it is drawn). */
    fun settle(window: View) {
        val bitmap = Bitmap.createBitmap(window.width.coerceAtLeast(1), window.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        repeat(7) {
            window.draw(Canvas(bitmap))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** The view that a touch at the window's point reaches: the topmost one there that takes touches. */
    private fun touchTarget(view: View, x: Int, y: Int): View? {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        if (view.visibility != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        if (view is ViewGroup) {
            (0 until view.childCount).map { view.getChildAt(it) }.withIndex().sortedWith(compareBy({ -it.value.z }, { -it.index }))
                .firstNotNullOfOrNull { touchTarget(it.value, x, y) }?.let { return it }
        }
        return view.takeIf { it.isClickable || it.isLongClickable || it is RecyclerView || it is NestedScrollView || it is ScrollView || it is MapView }
    }

    /**
     * Taps the view as a person could: shown, enabled, with a size, inside its window, on top at its centre; after the app's
     * tap debounce. [settled]: the caller has just let the window settle and checked the view, so nothing runs in between.
     */
    fun tap(view: View, settled: Boolean = false) {
        if (!settled) settle(view.rootView)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val window = view.rootView
        assertTrue("$view is not shown", view.isShown)
        assertTrue("$view is not enabled", view.isEnabled)
        assertTrue("$view has no size", view.width > 0 && view.height > 0)
        assertTrue("$view lies outside its window", at[0] >= 0 && at[1] >= 0 &&
            at[0] + view.width <= window.width && at[1] + view.height <= window.height)
        val target = touchTarget(window, at[0] + view.width / 2, at[1] + view.height / 2)
        assertTrue("$view is covered by $target", target === view)
        Thread.sleep(210)
        ShadowSystemClock.advanceBy(Duration.ofMillis(210))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
