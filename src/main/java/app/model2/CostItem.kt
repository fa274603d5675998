/*
 * A titled cost line. It is written to a Parcel as its title string and then its amount as a
 * Serializable, and CostItemCreator reads them back in that order.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class CostItem (val title: String, val cost: BigDecimal): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeSerializable(cost)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CostItem> = CostItemCreator()
    }
}
