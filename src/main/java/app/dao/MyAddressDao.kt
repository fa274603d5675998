/*
 * Stores saved addresses in the my_address table, turning the address object into JSON with Gson
 * on insert and back on read; getAll runs as a deferred Single, while the writes run at once on
 * the caller's thread.
 */
package app.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.booking.model.AddressDto
import app.entity.SavedAddress
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single

/**
 * Saved addresses. The address itself is kept as JSON.
 */
class MyAddressDao(private val helper: SQLiteOpenHelper) {

    private val gson = Gson()

    fun insert(address: SavedAddress) {
        val values = ContentValues().apply {
            // An id of 0 is left out so AUTOINCREMENT assigns a new one; any other id replaces the
            // row with that id, which is how an edited address is saved again.
            if (address.id != 0L) put("id", address.id)
            put("alias", address.alias)
            put("address", gson.toJson(address.address))
            put("comment", address.comment)
            put("entrance", address.entrance)
            put("flat", address.flat)
            put("pickup_point_id", address.pickupPointId)
        }
        helper.writableDatabase.insertWithOnConflict("my_address", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getAll(): Single<List<SavedAddress>> = Single.fromCallable {
        helper.readableDatabase.query(
            "my_address",
            arrayOf("id", "alias", "address", "comment", "entrance", "flat", "pickup_point_id"),
            null, null, null, null, "id"
        ).use { cursor ->
            val addresses = ArrayList<SavedAddress>()
            // Column indexes follow the projection array above, so the two must change together;
            // pickup_point_id is checked for NULL first because getLong reads NULL as 0, which
            // would turn no pickup point into id 0.
            while (cursor.moveToNext()) {
                addresses.add(
                    SavedAddress(
                        id = cursor.getLong(0),
                        alias = cursor.getString(1),
                        address = gson.fromJson(cursor.getString(2), AddressDto::class.java),
                        comment = cursor.getString(3),
                        entrance = cursor.getString(4),
                        flat = cursor.getString(5),
                        pickupPointId = if (cursor.isNull(6)) null else cursor.getLong(6),
                    )
                )
            }
            addresses
        }
    }

    fun deleteById(id: Long) {
        helper.writableDatabase.delete("my_address", "id = ?", arrayOf(id.toString()))
    }

    fun deleteAll() {
        helper.writableDatabase.delete("my_address", null, null)
    }
}
