/*
 * Packs the geocoding screen's settings into a Parcel so they can travel in a Bundle.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order. Booleans are written as 1 or 0, and each nullable non-string field is
 * preceded by a 1/0 presence flag. Any change to field order or encoding must be made on both
 * sides.
 */
package com.gartebex.ui.navigation

import android.os.Parcel
import android.os.Parcelable
import app.model2.SavedAddress

class GeocodingScreenData(
    val screenKey: String? = null,
    val previousScreenKey: String? = null,
    val isDestinationAddressRequired: Boolean = true,
    val isNeedSearchOnMap: Boolean = true,
    var currentAddressPosition: Int? = -1,
    val myAddress: SavedAddress? = null,
    var selectedAddress: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(screenKey)
        parcel.writeString(previousScreenKey)
        parcel.writeInt(if (isDestinationAddressRequired) 1 else 0)
        parcel.writeInt(if (isNeedSearchOnMap) 1 else 0)
        // The presence flag comes before the value: position 3 writes 1 then 3, and null writes
        // only 0. The default -1 is not null, so it writes 1 then -1.
        if (currentAddressPosition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currentAddressPosition!!)
        }
        if (myAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)

            // SavedAddress writes its own fields inline here. SavedAddress.CREATOR must read
            // exactly those bytes, or selectedAddress is read from the wrong position.
            myAddress.writeToParcel(parcel, flags)
        }
        parcel.writeString(selectedAddress)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeocodingScreenData> {
        override fun createFromParcel(parcel: Parcel): GeocodingScreenData {
            return GeocodingScreenData(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() != 0) {
                    SavedAddress.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GeocodingScreenData?> {
            return arrayOfNulls(size)
        }
    }
}
