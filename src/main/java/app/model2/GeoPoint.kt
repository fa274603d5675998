/*
 * Holds a latitude and longitude and moves them through an Android Parcel as two doubles.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

class GeoPoint(val latitude: Double, val longitude: Double) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeoPoint> = object : Parcelable.Creator<GeoPoint> {
            // Kotlin evaluates arguments left to right, so the first double read becomes latitude,
            // matching the write order.
            override fun createFromParcel(parcel: Parcel) = GeoPoint(parcel.readDouble(), parcel.readDouble())
            override fun newArray(size: Int): Array<GeoPoint?> = arrayOfNulls(size)
        }
    }
}
