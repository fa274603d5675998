/*
 * Reads back an OrderComment, id first and then comment. readString may return null, and the
 * nullable comment field accepts that.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

class OrderCommentCreator : Parcelable.Creator<OrderComment> {
    override fun createFromParcel(parcel: Parcel): OrderComment {
        return OrderComment(parcel.readLong(), parcel.readString())
    }

    override fun newArray(size: Int): Array<OrderComment?> {
        return arrayOfNulls(size)
    }

}
