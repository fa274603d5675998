/*
 * Holds a client address with an optional pickup point id and mutable entrance, flat and comment
 * details, and moves it to and from an Android Parcel. Writing goes in a fixed order: the address,
 * then a presence flag with the id, then the details. The creators read in that same order, so a
 * change on one side must be mirrored on the other.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class ClientAddress(val address: Address2, val pickupPointId: Long? = null, var details: Details = Details()) :
    Parcelable {
    data class Details(var entrance: String? = null, var flat: String? = null, var comment: String? = null) :
        Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Details> = DetailsCreator()
        }

        override fun describeContents(): Int { return 0 }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(entrance)
            out.writeString(flat)
            out.writeString(comment)
        }
    }

    private class DetailsCreator : Parcelable.Creator<Details> {
        /**
         * Reads the three strings in the order writeToParcel wrote them: entrance, flat, comment.
         */
        override fun createFromParcel(inParcel: Parcel) =
            Details(inParcel.readString(), inParcel.readString(), inParcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<Details>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClientAddress> = ClientAddressCreator()
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(out: Parcel, flags: Int) {
        address.writeToParcel(out, flags)
        // A nullable Long is stored as an int flag, 0 for null or 1 followed by the long. The
        // reader treats any nonzero flag as present.
        if (pickupPointId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(pickupPointId)
        }
        details.writeToParcel(out, flags)
    }
}

private class ClientAddressCreator : Parcelable.Creator<ClientAddress> {
    override fun createFromParcel(inParcel: Parcel) = ClientAddress(
        Address2.CREATOR.createFromParcel(inParcel),
        when (inParcel.readInt()) {
            0 -> null
            else -> inParcel.readLong()
        }, ClientAddress.Details.CREATOR.createFromParcel(inParcel))

    override fun newArray(size: Int) = arrayOfNulls<ClientAddress>(size)
}
