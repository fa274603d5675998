/*
 * Describes a ride request, with optional driver, note and reference, and moves it through an
 * Android Parcel. The optional driverId is written as a 0/1 flag before its value, and cost is
 * stored as a Serializable.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class RideRequest(
	val requestId: Long,
	val driverId: Long?,
	var passengerId: Long,
	var origin: String,
	var vehicleId: Long,
	var destination: String,
	var desiredDateTime: String,
	var cost: BigDecimal,
	var note: String?,
	var reference: String?
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeLong(requestId)
		// With driverId 42 this writes 1 then 42; with null it writes only 0.
		driverId?.let {
			out.writeInt(1)
			out.writeLong(it)
		} ?: out.writeInt(0)
		out.writeLong(passengerId)
		out.writeString(origin)
		out.writeLong(vehicleId)
		out.writeString(destination)
		out.writeString(desiredDateTime)
		out.writeSerializable(cost)
		out.writeString(note)
		out.writeString(reference)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<RideRequest> = object : Parcelable.Creator<RideRequest> {
			// Each read takes the next slot, so arguments must follow writeToParcel's order;
			// swapping the origin and destination reads would silently exchange them.
			override fun createFromParcel(parcel: Parcel) = RideRequest(
				parcel.readLong(),
				if (parcel.readInt() == 0) null else parcel.readLong(),
				parcel.readLong(),
				parcel.readString()!!,
				parcel.readLong(),
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readSerializable() as BigDecimal,
				parcel.readString(),
				parcel.readString()
			)

			override fun newArray(size: Int): Array<RideRequest?> {
				return arrayOfNulls(size)
			}
		}
	}
}
