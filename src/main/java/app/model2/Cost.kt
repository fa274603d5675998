/*
 * Holds one priced charge and writes it into an Android Parcel. CostCreator rebuilds it by reading
 * the same fields in the same order. Nullable parts go behind an int flag, 0 for absent and 1 for
 * present. The details list writes its size before its items.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.util.ArrayList

data class Cost (val type: String = "", val amount: BigDecimal = BigDecimal.ZERO,
                 val calculation: String = "",
                 val modifier: PriceModifier? = null,
                 var fixed: BigDecimal? = null, // optional field
                 val details: ArrayList<CostItem>? = null,
                 val currencySign: String = "")
    : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeSerializable(amount)
        out.writeString(calculation)
        if(modifier == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            modifier.writeToParcel(out, flags)
        }
        // writeSerializable accepts null, so fixed needs no presence flag. The reader casts the
        // result to a nullable BigDecimal.
        out.writeSerializable(fixed)
        if (details == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            // The size must come before the items so that the reader knows how many CostItems to
            // read.
            out.writeInt(details.size)
            for(item in details){
                item.writeToParcel(out, flags)
            }
        }
        out.writeString(currencySign)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {

        @JvmField val CREATOR: Parcelable.Creator<Cost> = CostCreator()
    }
}
