/*
 * A named address tied to a room id. It is written to a Parcel as the id, then the name, then the
 * ClientAddress's own fields written directly into the same Parcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class SavedAddress (val roomId: Long, var name: String, var clientAddress: ClientAddress) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(roomId)
        out.writeString(name)
        clientAddress.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {

        @JvmField val CREATOR: Parcelable.Creator<SavedAddress> = SavedAddressCreator()
    }
}
