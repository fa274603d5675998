package app.model2

import android.os.Parcel
import android.os.Parcelable

class SavedAddressCreator : Parcelable.Creator<MyAddress> {
    override fun createFromParcel(parcel: Parcel): MyAddress {
        // Arguments are read left to right, matching MyAddress.writeToParcel order.
        return MyAddress(parcel.readLong(), parcel.readString()!!, ClientAddress.CREATOR.createFromParcel(parcel))
    }

    override fun newArray(size: Int): Array<MyAddress?> {
        return arrayOfNulls(size)
    }
}
