/*
 * Wraps one path string so a Connection can travel through an Android Parcel; writeToParcel and
 * CREATOR handle just that single string.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

class Connection(val path: String) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(path)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Connection?> = object : Parcelable.Creator<Connection?> {
			override fun createFromParcel(`in`: Parcel): Connection {
				// The !! throws if the parcel held null here, since path is non-null.
				return Connection(`in`.readString()!!)
			}

			override fun newArray(size: Int): Array<Connection?> {
				return arrayOfNulls(size)
			}
		}
	}
}
