/*
 * Carries an order id with its option list across Android Parcels. Writing puts the id, then the
 * list size, then each OptionItem; the Parcel constructor reads them back in that same order, so
 * both sides must change together.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class OptionsWithOrderId(
    val orderId: Long,
    val options: ArrayList<OptionItem>
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        ArrayList<OptionItem>().apply {
            var count = parcel.readInt()
            // Reads exactly the count written, so an empty list writes 0 and reads back none.
            while (count-- > 0) {
                add(OptionItem.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(orderId)
        parcel.writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionsWithOrderId> {
        override fun createFromParcel(parcel: Parcel): OptionsWithOrderId {
            return OptionsWithOrderId(parcel)
        }

        override fun newArray(size: Int): Array<OptionsWithOrderId?> {
            return arrayOfNulls(size)
        }
    }
}
