/*
 * Tests that an order made from an OrderInteractor draft reads back through OrderRepositoryImpl.
 * Both are built over one DataRepositoryImpl and so share one TaxiRepository; its session-key
 * lambda reads the sessionKey field, so one sign-in serves both. Each test starts its own server,
 * and ApiClient is pointed at it through a system property that tearDown clears.
 */
package app.mapping

import android.app.Application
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
import app.model2.Address2
import app.model2.ClientAddress
import app.model2.GeoPoint
import com.gartebex.data.network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import taxiserver.TaxiServer
import java.math.BigDecimal

/** An order made from the draft and read back through OrderRepositoryImpl, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderRepositoryImplTest {

    private lateinit var server: TaxiServer
    private var sessionKey: String? = null
    private lateinit var taxi: TaxiRepository
    private lateinit var draft: OrderInteractor
    private lateinit var orders: OrderRepositoryImpl

    @Before
    fun setUp() {
        server = TaxiServer.start(0)
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url())
        val context = RuntimeEnvironment.getApplication()
        val db = AppDatabase(context, null)
        taxi = TaxiRepository(context, ApiClient.create("https://taxi-service.example") { sessionKey })
        val data = DataRepositoryImpl(
            ClientPreferences(context),
            ChatUserSession(context),
            AddressRepository(MyAddressDao(db), TimeStartWorkStatusInfoDao(db), ChatNotificationsDao(db)),
            ConfigDataSource(),
            taxi,
            LocationProvider(context)
        )
        draft = OrderInteractor(data)
        // orders shares data with draft, so it sees the order the draft creates.
        orders = OrderRepositoryImpl(data)
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun aCreatedOrderIsReadBackWithItsRouteAndIsActive() {
        val phone = "+998901313131"
        val clientId = taxi.submitRegistrationPhone(phone, "sms", null).blockingGet().siteId
        // The key from confirmRegistration is stored before any order call, since the lambda given
        // to ApiClient returns this field.
        sessionKey = taxi.confirmRegistration(clientId, server.confirmationCode(phone)).blockingGet().key

        draft.selectTariff(Address2("Start", null, null, GeoPoint(41.31, 69.24)))
        draft.addAddress(ClientAddress(Address2("Finish", null, null, GeoPoint(41.35, 69.29))))
        // Before the order id is asked for, the draft holds a start, one destination and this
        // TariffInfo.
        draft.setPaymentMethod(TariffInfo(1, "Economy", null, null, emptyList(), BigDecimal(7000), true, null, null, true))

        // observeOrderId gives the id of the order made from the draft; every read below uses it.
        val id = draft.observeOrderId().blockingGet()
        val order = orders.getOrderInfo(id).blockingGet()

        // The route keeps the start first, then the destination.
        assertEquals(listOf("Start", "Finish"), order.route.map { it.address.formattedName })
        // The client's order list holds this order alone, and the client counts as having an
        // active order.
        assertEquals(listOf(id), orders.getOrders().blockingGet().map { it.orderId })
        assertEquals(true, orders.hasActiveOrders().blockingGet())
    }
}
