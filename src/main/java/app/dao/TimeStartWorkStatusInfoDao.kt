/*
 * Keeps one wait start time per order id, overwritten on each insert, and answers through deferred
 * Singles whether a time exists and what it is.
 */
package app.dao

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.entity.TimeStartWorkStatusInfo
import io.reactivex.rxjava3.core.Single

/**
 * Start times of the wait for an order, by order id.
 */
class TimeStartWorkStatusInfoDao(private val helper: SQLiteOpenHelper) {

    /** The number of start times kept for id: 0 until one is inserted. */
    fun getStatus(id: Long): Single<Int> = Single.fromCallable {
        // id is the primary key, so the count is only ever 0 or 1.
        DatabaseUtils.longForQuery(
            helper.readableDatabase,
            "SELECT COUNT(*) FROM time_start_work_status_info WHERE id = ?",
            arrayOf(id.toString())
        ).toInt()
    }

    fun getStartTime(id: Long): Single<Long> = Single.fromCallable {
        // Call after getStatus reports 1: with no row, longForQuery throws SQLiteDoneException and
        // the Single fails with it.
        DatabaseUtils.longForQuery(
            helper.readableDatabase,
            "SELECT start_time FROM time_start_work_status_info WHERE id = ?",
            arrayOf(id.toString())
        )
    }

    fun insert(info: TimeStartWorkStatusInfo) {
        val values = ContentValues().apply {
            put("id", info.id)
            put("start_time", info.startTime)
        }
        // An id already stored gets its start time overwritten.
        helper.writableDatabase.insertWithOnConflict("time_start_work_status_info", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun deleteAll() {
        helper.writableDatabase.delete("time_start_work_status_info", null, null)
    }
}
