package com.gartebex.ui.navigation

import android.os.Parcel
import android.os.Parcelable

/**
 * What the fail screen needs to go back: the key of the screen that failed, that screen's order
 * id or Parcelable payload, and whether the failure was a network one. Callers pass the key and
 * name the rest.
 */
class FailScreenData(
    val previousScreenKey: String,
    val previousScreenData: Long? = null,
    val message: String? = null,
    val previousScreenParcelable: Parcelable? = null,
    isNetworkError: Boolean = false
) : Parcelable {

    val isConnectionError: Boolean = isNetworkError

    /**
     * Fields must be written in exactly the order createFromParcel reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(previousScreenKey)
        // Nullable Long: a 0 flag alone means null; a 1 flag is followed by the value.
        if (previousScreenData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(previousScreenData)
        }
        parcel.writeString(message)
        parcel.writeParcelable(previousScreenParcelable, flags)
        parcel.writeInt(if (isConnectionError) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FailScreenData> {
        override fun createFromParcel(parcel: Parcel): FailScreenData {
            return FailScreenData(
                parcel.readString() ?: "",
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readParcelable(FailScreenData::class.java.classLoader),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<FailScreenData?> {
            return arrayOfNulls(size)
        }
    }
}
