/*
 * Wraps three DAOs (saved addresses, per-id work start times and chat notification ids) behind one
 * repository. Most methods pass straight through: reads return the DAO's Single, and writes and
 * deletes are plain calls that return nothing. Only the start-time lookup adds logic of its own.
 */
package app.data

import app.dao.ChatNotificationsDao
import app.dao.MyAddressDao
import app.dao.TimeStartWorkStatusInfoDao
import app.entity.ChatNotification
import app.entity.SavedAddress
import app.entity.TimeStartWorkStatusInfo
import io.reactivex.rxjava3.core.Single

class AddressRepository(
    private val myAddressDao: MyAddressDao,
    private val timeStartWorkStatusInfoDao: TimeStartWorkStatusInfoDao,
    private val chatNotificationsDao: ChatNotificationsDao,
) {

    fun getStartTime(idCurrent: Long): Single<Long> {
        // When the status lookup for this id yields 0, a record stamped with the current clock
        // time is inserted before the start time is read back, so the read sees that new time.
        return timeStartWorkStatusInfoDao.getStatus(idCurrent)
            .flatMap {
                if (it != null && it == 0) {
                    timeStartWorkStatusInfoDao.insert(TimeStartWorkStatusInfo(idCurrent, System.currentTimeMillis()))
                }
                timeStartWorkStatusInfoDao.getStartTime(idCurrent)
            }
    }

    fun clearTimeStartWorkStatuses() {
        timeStartWorkStatusInfoDao.deleteAll()
    }

    fun saveMyAddress(myAddressRoomModel: SavedAddress) {
        myAddressDao.insert(myAddressRoomModel)
    }

    fun getMyAddresses(): Single<List<SavedAddress>> {
        return myAddressDao.getAll()
    }

    fun deleteMyAddress(id: Long) {
        myAddressDao.deleteById(id)
    }
    fun clearMyAddresses() {
        myAddressDao.deleteAll()
    }

    /**
     * Only the id is supplied, so every other field of the notification takes its constructor
     * default.
     */
    fun addChatNotification(notificationId: Long) {
        val chatNotification = ChatNotification(
            notificationId = notificationId,
        )
        chatNotificationsDao.insert(chatNotification)
    }

    fun deleteChatNotification(notificationId: Long) {
        chatNotificationsDao.deleteById(notificationId)
    }

    /**
     * The timestamp is passed unchanged to the DAO query, which does the filtering.
     */
    fun getChatNotificationIds(timeStampFrom: Long): Single<List<Long>> {
        return chatNotificationsDao.getIds(timeStampFrom)
    }

    fun clearChatNotifications() {
        chatNotificationsDao.deleteAll()
    }
}
