/*
 * Holds one order's route, options, pricing and payment, and moves it between Android components
 * as a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 * Lists go as a count followed by their items, and a nullable nested value or number goes behind
 * an int flag of 0 or 1. A field added or moved must change in both places at once.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import app.data.mapper.ApiModels
import com.gartebex.OrderState
import java.math.BigDecimal

/**
 * With no arguments, stateId falls back to the canceled state's id, or -1 if that id is null;
 * timestamp is a var, so it can be set after construction.
 */
class Order(
    val stateId: Int = OrderState.CANCELED.stateId?: -1,
    val route: ArrayList<ClientAddress> = ArrayList(),
    val address: CarSelection? = null,
    val options: ArrayList<OptionItem> = ArrayList(),
    val comment: String? = null,
    val isFlagged: Boolean = false,
    val label: String? = null,
    private val surcharge: Double? = null,
    val cost: Cost = Cost(),
    val fee: BigDecimal? = null,
    private val promoCode: String? = null,
    val paymentMethod: ApiModels.PaymentMethod? = null,
    var timestamp: Long = 0,
    val isPrepaid: Boolean = false,
    val bonus: BigDecimal? = null,
    val isShared: Boolean = false
) : Parcelable  {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        ArrayList<ClientAddress>().apply {
            // Route is count-prefixed, so a count of 0 yields an empty list, not null.
            var count = parcel.readInt()
            while (count-- > 0) {
                add(ClientAddress.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null
        else CarSelection.CREATOR.createFromParcel(parcel),
        ArrayList<OptionItem>().apply {
            var count = parcel.readInt()
            while (count-- > 0) {
                add(OptionItem.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null
        else parcel.readDouble(),
        Cost.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as BigDecimal?,
        parcel.readString(),
        parcel.readParcelable(Order::class.java.classLoader),
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readSerializable() as BigDecimal?,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(stateId)
        parcel.writeInt(route.size)
        route.forEach { it.writeToParcel(parcel, flags) }
        // A 0 flag stands for a null address; the constructor checks this flag before it reads a
        // CarSelection.
        if (address == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
        parcel.writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(comment)
        parcel.writeInt(if (isFlagged) 1 else 0)
        parcel.writeString(label)
        // Same flag scheme for surcharge, since writeDouble alone cannot encode null.
        if (surcharge == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(surcharge)
        }
        cost.writeToParcel(parcel, flags)
        // fee and bonus go through Java serialization, which also carries null and is cast back to
        // BigDecimal? on read.
        parcel.writeSerializable(fee)
        parcel.writeString(promoCode)
        // paymentMethod is read back with Order's class loader.
        parcel.writeParcelable(paymentMethod, flags)
        parcel.writeLong(timestamp)
        parcel.writeInt(if (isPrepaid) 1 else 0)
        parcel.writeSerializable(bonus)
        parcel.writeInt(if (isShared) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(parcel)
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
