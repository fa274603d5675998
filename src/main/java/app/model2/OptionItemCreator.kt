/*
 * Recreates an OptionItem from a Parcel by reading id, name, type, weight and the two flags in
 * write order. Kotlin evaluates the arguments left to right.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

class OptionItemCreator : Parcelable.Creator<OptionItem> {
    override fun createFromParcel(parcel: Parcel): OptionItem {
        return OptionItem(parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readFloat(),
            parcel.readInt()!=0, parcel.readInt()!=0)
    }

    override fun newArray(size: Int): Array<OptionItem?> {
        return arrayOfNulls(size)
    }
}
