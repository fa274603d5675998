/*
 * Pairs an order id with an optional comment so it can pass through a Parcel. writeString accepts
 * null, so a missing comment needs no flag.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class OrderComment(val orderId: Long, val comment: String?): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(orderId)
        out.writeString(comment)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {

        @JvmField val CREATOR: Parcelable.Creator<OrderComment> = OrderCommentCreator()
    }
}
