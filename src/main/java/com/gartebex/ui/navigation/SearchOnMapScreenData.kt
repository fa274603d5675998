/*
 * Carries the search-on-map screen's arguments through a Bundle as a hand-written Parcelable. The
 * two screen keys are written as nullable strings. The saved address and the position are each
 * preceded by a 1 or 0 presence flag.
 */
package com.gartebex.ui.navigation

import android.os.Parcel
import android.os.Parcelable
import app.model2.SavedAddress

class SearchOnMapScreenData(
    val previousScreenKey: String?,
    val backToScreenKey: String? = null,
    val myAddress: SavedAddress? = null,
    var currentAddressPosition: Int? = -1
) : Parcelable {

    override fun describeContents() = 0

    /**
     * createFromParcel reads the values in exactly this order, so adding or moving a field means
     * changing both methods. For example, a position of 3 is written as 1 then 3, while a null
     * position is written as a lone 0 and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(previousScreenKey)
        dest.writeString(backToScreenKey)
        myAddress?.let { particle ->
            dest.writeInt(1)
            particle.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        currentAddressPosition?.let { position ->
            dest.writeInt(1)
            dest.writeInt(position)
        } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<SearchOnMapScreenData> {
        override fun createFromParcel(parcel: Parcel) = SearchOnMapScreenData(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else SavedAddress.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun newArray(size: Int): Array<SearchOnMapScreenData?> = arrayOfNulls(size)
    }
}
