/*
 * Holds a finished order's receipt, with its date, route, note, priced lines, total, bonuses used
 * and amount to pay, and passes it through Android Parcels. Fields are written and read back in
 * the same fixed order, with each list sent as its size followed by its items.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class OrderReceipt(
    val completionDate: String,
    val route: ArrayList<ClientAddress>,
    val note: String?,
    val check: ArrayList<PricedItem>,
    val total: BigDecimal,
    val usedBonuses: BigDecimal,
    val toPay: BigDecimal
) : Parcelable  {
    /**
     * completionDate and the three amounts must not be null here: readString()!! throws on a null
     * string, and the casts to non-null BigDecimal throw on a null value, so the writer must never
     * send null for them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ArrayList<ClientAddress>().apply {
            var count = parcel.readInt()
            while (count-- > 0) {
                add(ClientAddress.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        ArrayList<PricedItem>().apply {
            var count = parcel.readInt()
            while (count-- > 0) {
                add(PricedItem.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readSerializable() as BigDecimal,
        parcel.readSerializable() as BigDecimal,
        parcel.readSerializable() as BigDecimal
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(completionDate)
        parcel.writeInt(route.size)
        route.forEach { it.writeToParcel(parcel, flags) }
        // note is the only nullable field, and writeString carries a null as it is.
        parcel.writeString(note)
        parcel.writeInt(check.size)
        check.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeSerializable(total)
        parcel.writeSerializable(usedBonuses)
        parcel.writeSerializable(toPay)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderReceipt> {
        override fun createFromParcel(parcel: Parcel): OrderReceipt {
            return OrderReceipt(parcel)
        }

        override fun newArray(size: Int): Array<OrderReceipt?> {
            return arrayOfNulls(size)
        }
    }
}
