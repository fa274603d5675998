/*
 * Carries optional contact details and moves them through an Android Parcel. Each nullable Long is
 * written as a 0/1 presence flag, followed by the value only when present. createFromParcel reads
 * everything back in exactly the write order.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

class Contact(
	var ownerId: Long? = null,
	var name: String? = null,
	var parentId: Long? = null,
	var title: String? = null,
	var email: String? = null,
	var phone: String? = null
) : Parcelable {
	override fun describeContents(): Int = 0
	override fun writeToParcel(out: Parcel, flags: Int) {
		// A present ownerId writes 1 and then the Long, while null writes only 0, so the reader
		// must not read a Long after a 0.
		ownerId?.let {
			out.writeInt(1); out.writeLong(it)
		} ?: out.writeInt(0)
		out.writeString(name)
		parentId?.let {
			out.writeInt(1); out.writeLong(it)
		} ?: out.writeInt(0)
		out.writeString(title)
		out.writeString(email)
		out.writeString(phone)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Contact> = object : Parcelable.Creator<Contact> {
			// Arguments are read in writeToParcel's order: flag, owner, name, flag, parent, title,
			// email, phone.
			override fun createFromParcel(parcel: Parcel) = Contact(
				if (parcel.readInt() == 0) null else parcel.readLong(), parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readLong(), parcel.readString(), parcel.readString(),
				parcel.readString()
			)

			override fun newArray(size: Int): Array<Contact?> {
				return arrayOfNulls(size)
			}
		}
	}
}
