/*
 * Describes a vehicle by brand, model, color and registration number, with an optional identifier,
 * and passes it through an Android Parcel in that field order.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

class Vehicle(
	val identifier: String?,
	val brand: String,
	val model: String,
	val color: String,
	val regNum: String
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(identifier)
		out.writeString(brand)
		out.writeString(model)
		out.writeString(color)
		out.writeString(regNum)
	}

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<Vehicle> = object : Parcelable.Creator<Vehicle> {
			override fun createFromParcel(parcel: Parcel): Vehicle {
				// Only the identifier may come back null; the other four reads use !!, so a null
				// in those slots throws NullPointerException.
				return Vehicle(
					parcel.readString(),
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!
				)
			}

			override fun newArray(size: Int): Array<Vehicle?> {
				return arrayOfNulls(size)
			}
		}
	}
}
