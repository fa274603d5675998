/*
 * Rebuilds a Cost from a Parcel written by Cost.writeToParcel, reading each field in the order it
 * was written. A change to either side must be copied to the other, or every later read shifts.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.util.ArrayList

class CostCreator: Parcelable.Creator<Cost> {
    override fun createFromParcel(parcel: Parcel): Cost {
        val type: String = parcel.readString()!!
        val amount: BigDecimal = parcel.readSerializable() as BigDecimal
        val calculation: String = parcel.readString()!!
        // A 0 flag means no modifier was written. Any other value passes the parcel to
        // PriceModifier's creator.
        val modifier: PriceModifier? = if(parcel.readInt() == 0) null else PriceModifier.CREATOR.createFromParcel(parcel)
        val fixed: BigDecimal? = parcel.readSerializable() as BigDecimal?
        val details: ArrayList<CostItem>?
        if(parcel.readInt() == 0){
            details = null
        }else{
            val size = parcel.readInt()
            details = ArrayList(size)
            // 1..size runs size times. A size of 0 gives an empty range and an empty, non-null
            // list.
            for (i in 1..size){
                details.add(CostItem.CREATOR.createFromParcel(parcel))
            }
        }
        val currencySign: String = parcel.readString()!!
        return Cost(type, amount, calculation, modifier, fixed, details, currencySign)
    }

    override fun newArray(size: Int): Array<Cost?> {
        return arrayOfNulls(size)
    }
}
