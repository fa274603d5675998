/*
 * Tests how OrderInteractor edits the route of an order draft. The draft is built over the same
 * DataRepositoryImpl stack as the app, with a fresh database and a session-key lambda that returns
 * null. Destinations are read back by name through tariffs, and each edit is checked against the
 * whole list.
 */
package app.mapping

import android.app.Application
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The route of the order draft: destinations added, moved, replaced, removed, reversed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderInteractorTest {

    private val context = RuntimeEnvironment.getApplication()
    private val db = AppDatabase(context, null)
    private val draft = OrderInteractor(
        DataRepositoryImpl(
            ClientPreferences(context),
            ChatUserSession(context),
            AddressRepository(MyAddressDao(db), TimeStartWorkStatusInfoDao(db), ChatNotificationsDao(db)),
            ConfigDataSource(),
            TaxiRepository(context, ApiClient.create("https://taxi-service.example") { null }),
            LocationProvider(context)
        )
    )

    /**
     * Every point has the same coordinates, so only the name tells points apart.
     */
    private fun point(name: String) = ClientAddress(Address2(name, null, null, GeoPoint(41.3, 69.2)))

    private fun route() = draft.tariffs.map { it.formattedName }

    @Test
    fun destinationsAreAddedMovedReplacedRemovedAndReversed() {
        // The address given here becomes fromAddress, which the check after resetDraft reads.
        draft.selectTariff(Address2("Start", null, null, GeoPoint(41.31, 69.24)))
        listOf("A", "B", "C").forEach { draft.addAddress(point(it)) }
        assertEquals(listOf("A", "B", "C"), route())

        // Moves index 0 to index 2: A, B, C becomes B, C, A. Moving 2 back to 0 restores the
        // order.
        draft.setTimeSlot(0, 2)
        assertEquals(listOf("B", "C", "A"), route())
        draft.setTimeSlot(2, 0)
        assertEquals(listOf("A", "B", "C"), route())

        // Removes the destination at index 1, B, leaving A, C.
        draft.setPassengers(1)
        assertEquals(listOf("A", "C"), route())
        // Replaces index 1 in place: C becomes D and the route keeps two entries.
        draft.setAddressAt(1, point("D"))
        assertEquals(listOf("A", "D"), route())
        assertEquals("D", draft.getTariffAt(1).formattedName)

        // Reverses the destinations, A, D becoming D, A, while the start point stays Start.
        draft.resetDraft()
        assertEquals(listOf("D", "A"), route())
        assertEquals("Start", draft.fromAddress!!.address.formattedName)

        draft.clearDraft()
        // clearDraft leaves no destinations.
        assertEquals(emptyList<String>(), route())
    }
}
