/*
 * Summarizes an order as an id, a state, route stops, an optional assigned car selection, a time
 * and a prolongation flag, and moves it through an Android Parcel. writeToParcel and
 * ShortOrderInfoCreator must agree field by field on order and encoding. The route is stored as a
 * count followed by each address. Each nullable non-string field sits behind an int presence flag.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class ShortOrderInfo(
    val id: Long,
    val state: Int,
    val route: List<Address2>,
    val assignee: CarSelection?,
    val time: String?,
    val needsProlongation: Boolean?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShortOrderInfo> = ShortOrderInfoCreator()
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeInt(state)
        // The route size goes first so the reader knows how many addresses to read back.
        out.writeInt(route.size)
        for (a in route) {
            a.writeToParcel(out, flags)
        }
        if (assignee == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            assignee.writeToParcel(out, flags)
        }
        out.writeString(time)
        // A nullable Boolean takes two ints: a presence flag, then 1 for true or 0 for false.
        if (needsProlongation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (needsProlongation) 1 else 0)
        }
    }

    private class ShortOrderInfoCreator : Parcelable.Creator<ShortOrderInfo> {
        override fun createFromParcel(inParcel: Parcel): ShortOrderInfo {
            val id = inParcel.readLong()
            val state = inParcel.readInt()
            val routeSize = inParcel.readInt()
            val route = ArrayList<Address2>(routeSize)
            var i = 0
            // Loops exactly routeSize times, so a size of 0 reads no address.
            while (i != routeSize) {
                route.add(Address2.CREATOR.createFromParcel(inParcel))
                i++
            }
            val assignee = when (inParcel.readInt()) {
                0 -> null
                else -> CarSelection.CREATOR.createFromParcel(inParcel)
            }
            val time = inParcel.readString()
            val needsProlongation = when (inParcel.readInt()) {
                0 -> null
                else -> inParcel.readInt() != 0
            }
            return ShortOrderInfo(id, state, route, assignee, time, needsProlongation)
        }

        override fun newArray(size: Int) = arrayOfNulls<ShortOrderInfo>(size)
    }
}
