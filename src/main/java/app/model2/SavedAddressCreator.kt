/*
 * Rebuilds a SavedAddress by reading the id and name, then letting ClientAddress's creator read
 * the rest of the fields from the same Parcel position.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

class SavedAddressCreator : Parcelable.Creator<SavedAddress> {
    override fun createFromParcel(parcel: Parcel): SavedAddress {
        // Arguments are read left to right, matching SavedAddress.writeToParcel order.
        return SavedAddress(parcel.readLong(), parcel.readString()!!, ClientAddress.CREATOR.createFromParcel(parcel))
    }

    override fun newArray(size: Int): Array<SavedAddress?> {
        return arrayOfNulls(size)
    }
}
