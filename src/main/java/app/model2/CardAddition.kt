/*
 * Passes redirectUrl and vendor through an Android Parcel: CREATOR reads them back in the order
 * writeToParcel writes them.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class CardAddition(val redirectUrl: String, val vendor: String) : Parcelable {
	override fun describeContents(): Int = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(redirectUrl)
		out.writeString(vendor)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CardAddition> = object : Parcelable.Creator<CardAddition> {
			// The !! throws NullPointerException if either string reads back null.
			override fun createFromParcel(parcel: Parcel) = CardAddition(parcel.readString()!!, parcel.readString()!!)
			override fun newArray(size: Int): Array<CardAddition?> = arrayOfNulls(size)
		}
	}
}
