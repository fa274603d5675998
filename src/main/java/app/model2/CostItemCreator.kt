/*
 * Reads a CostItem back from a Parcel, title first and then cost, so the argument order must match
 * CostItem.writeToParcel.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class CostItemCreator : Parcelable.Creator<CostItem> {
    override fun createFromParcel(parcel: Parcel): CostItem {
        return CostItem(parcel.readString()!!, parcel.readSerializable() as BigDecimal)
    }

    override fun newArray(size: Int): Array<CostItem?> {
        return arrayOfNulls(size)
    }
}
