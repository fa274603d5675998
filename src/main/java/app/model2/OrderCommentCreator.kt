package app.model2

import android.os.Parcel
import android.os.Parcelable

class OrderCommentCreator : Parcelable.Creator<CommentWithOrderId> {
    override fun createFromParcel(parcel: Parcel): CommentWithOrderId {
        // Arguments evaluate left to right, so orderId is read before comment, as written.
        return CommentWithOrderId(parcel.readLong(), parcel.readString())
    }

    override fun newArray(size: Int): Array<CommentWithOrderId?> {
        return arrayOfNulls(size)
    }

}
