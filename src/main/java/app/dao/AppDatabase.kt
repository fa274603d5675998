/*
 * Creates the local SQLite schema of three tables and rebuilds it on a version change; the
 * address, chat notification and wait start time DAOs all read and write through this one helper.
 */
package app.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's local SQLite database: saved addresses (MyAddressDao), chat notifications
 * (ChatNotificationsDao) and waiting start times (TimeStartWorkStatusInfoDao).
 */
class AppDatabase(context: Context, name: String? = NAME) : SQLiteOpenHelper(context, name, null, VERSION) {

    /**
     * Runs only when the database file does not exist yet; the table and column names here must
     * match the strings the DAOs use.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE my_address (id INTEGER PRIMARY KEY AUTOINCREMENT, alias TEXT NOT NULL, " +
                "address TEXT NOT NULL, comment TEXT, entrance TEXT, flat TEXT, pickup_point_id INTEGER)"
        )
        db.execSQL("CREATE TABLE time_start_work_status_info (id INTEGER PRIMARY KEY, start_time INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE chat_notification (notification_id INTEGER PRIMARY KEY, timestamp INTEGER NOT NULL)")
    }

    /**
     * A raised VERSION drops all three tables and recreates them empty, so saved addresses and
     * notification records are lost on upgrade.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS my_address")
        db.execSQL("DROP TABLE IF EXISTS time_start_work_status_info")
        db.execSQL("DROP TABLE IF EXISTS chat_notification")
        onCreate(db)
    }

    companion object {
        const val NAME = "gartebex.db"
        const val VERSION = 1
    }
}
