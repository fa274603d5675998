/*
 * Tests AddressRepository over one AppDatabase shared by its three DAOs, reading each result with
 * blockingGet. The first test checks three things: saved addresses come back in save order with
 * ids 1 and 2, saving an existing id replaces its row, and deleting by id removes it. The second
 * checks that a waiting start time is kept after its first read, and that deleted chat
 * notifications drop out of the list.
 */
package app.data

import android.app.Application
import app.booking.model.AddressDto
import app.dao.AppDatabase
import app.dao.ChatNotificationsDao
import app.dao.MyAddressDao
import app.dao.TimeStartWorkStatusInfoDao
import app.entity.SavedAddress
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The local database behind "my addresses", the waiting timer and unread chat notifications. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressRepositoryTest {

    private val db = AppDatabase(RuntimeEnvironment.getApplication(), null)
    private val repository = AddressRepository(MyAddressDao(db), TimeStartWorkStatusInfoDao(db), ChatNotificationsDao(db))

    /** The fields of a saved address, the address itself as JSON. */
    private fun SavedAddress.fields() = listOf(id, alias, Gson().toJson(address), comment, entrance, flat, pickupPointId)

    @Test
    fun savedAddressesRoundTripAndAreReplacedByIdAndDeleted() {
        val home = SavedAddress(alias = "Home", address = AddressDto("Street 5", null, null, null), comment = "gate", entrance = "2", flat = "14", pickupPointId = 9)
        repository.saveMyAddress(home)
        repository.saveMyAddress(SavedAddress(alias = "", address = AddressDto("Square 1", null, null, null)))

        val saved = repository.getMyAddresses().blockingGet()
        // The second address was saved with only alias and address, so every other expected field
        // keeps its default; ids follow save order.
        assertEquals(listOf(home.copy(id = 1).fields(), SavedAddress(2, "", AddressDto("Square 1", null, null, null)).fields()), saved.map { it.fields() })

        // saved[0] keeps id 1, so this save replaces that row rather than adding a third.
        repository.saveMyAddress(saved[0].copy(alias = "Work"))
        repository.deleteMyAddress(2)
        assertEquals(listOf(home.copy(id = 1, alias = "Work").fields()), repository.getMyAddresses().blockingGet().map { it.fields() })
    }

    @Test
    fun waitingStartTimeIsRecordedOnceAndUnreadNotificationsAreListed() {
        val first = repository.getStartTime(5).blockingGet()
        // The 5 ms pause makes a newly recorded time differ from the first, so equal values mean
        // the first one was kept.
        Thread.sleep(5)
        assertEquals(first, repository.getStartTime(5).blockingGet())

        val before = System.currentTimeMillis()
        repository.addChatNotification(11)
        repository.addChatNotification(12)
        repository.deleteChatNotification(11)
        // Notifications 11 and 12 were added after `before`; once 11 is deleted only 12 is listed,
        // and a bound one second ahead lists none.
        assertEquals(listOf(12L), repository.getChatNotificationIds(before).blockingGet())
        assertEquals(emptyList<Long>(), repository.getChatNotificationIds(System.currentTimeMillis() + 1000).blockingGet())
    }
}
