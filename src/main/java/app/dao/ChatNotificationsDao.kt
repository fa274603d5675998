/*
 * Records chat notification ids with a timestamp and lets one be removed or all be cleared; it
 * reads back the ids recorded since a given time as a deferred RxJava query.
 */
package app.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.entity.ChatNotification
import io.reactivex.rxjava3.core.Single

/**
 * Chat notifications not yet read, by notification id.
 */
class ChatNotificationsDao(private val helper: SQLiteOpenHelper) {

    fun insert(notification: ChatNotification) {
        val values = ContentValues().apply {
            put("notification_id", notification.notificationId)
            put("timestamp", notification.timestamp)
        }
        // Inserting an id already stored replaces its row, so the notification keeps only its
        // latest timestamp.
        helper.writableDatabase.insertWithOnConflict("chat_notification", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun deleteById(id: Long) {
        helper.writableDatabase.delete("chat_notification", "notification_id = ?", arrayOf(id.toString()))
    }

    /** The ids of the notifications recorded at or after timeFrom. */
    fun getIds(timeFrom: Long): Single<List<Long>> = Single.fromCallable {
        // The query runs only when the Single is subscribed; ids come oldest first, and an empty
        // table gives an empty list, not an error.
        helper.readableDatabase.rawQuery(
            "SELECT notification_id FROM chat_notification WHERE timestamp >= ? ORDER BY timestamp",
            arrayOf(timeFrom.toString())
        ).use { cursor ->
            val ids = ArrayList<Long>()
            while (cursor.moveToNext()) ids.add(cursor.getLong(0))
            ids
        }
    }

    fun deleteAll() {
        helper.writableDatabase.delete("chat_notification", null, null)
    }
}
