/*
 * Holds a title and a BigDecimal cost and passes both through an Android Parcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class PricedItem(val title: String, val cost: BigDecimal) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        // BigDecimal has no primitive Parcel form, so it goes in as a Serializable object and is
        // cast back on read.
        out.writeSerializable(cost)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PricedItem> = object : Parcelable.Creator<PricedItem> {
            // The !! throws if the title slot held null, and the cast throws if the slot holds
            // another type.
            override fun createFromParcel(parcel: Parcel) = PricedItem(parcel.readString()!!, parcel.readSerializable() as BigDecimal)
            override fun newArray(size: Int): Array<PricedItem?> = arrayOfNulls(size)
        }
    }
}
