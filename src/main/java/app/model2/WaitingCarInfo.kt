/*
 * Holds an order id and a car's optional colour, brand and registration number, and moves them
 * through Android Parcels.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class WaitingCarInfo(
    val orderId: Long,
    val carColor: String?,
    val carBrand: String?,
    val carRegNum: String?
) : Parcelable {
    /**
     * Reads the id and then the three strings in the order writeToParcel writes them; any of the
     * strings may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(orderId)
        parcel.writeString(carColor)
        parcel.writeString(carBrand)
        parcel.writeString(carRegNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WaitingCarInfo> {
        override fun createFromParcel(parcel: Parcel): WaitingCarInfo {
            return WaitingCarInfo(parcel)
        }

        override fun newArray(size: Int): Array<WaitingCarInfo?> {
            return arrayOfNulls(size)
        }
    }
}
