/*
 * Bundles a vehicle with an optional position and an optional assignee call, so that the whole
 * selection can cross a Parcel. The vehicle goes first. Each optional part follows it, led by a 0
 * or 1 marker. The reader consumes the same sequence in the same order.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

class CarSelection(
  val car: Vehicle,
  val position: GeoPoint?,
  val assigneeCall: AssigneeCall?
) : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    // car cannot be null, so it gets no marker, and Vehicle's reader must consume exactly what
    // this write produced.
    car.writeToParcel(out, flags)
    // A 0 means no object follows. Without the marker, the reader could not tell a missing
    // position from the start of the next field.
    if (position == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      position.writeToParcel(out, flags)
    }
    if (assigneeCall == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      assigneeCall.writeToParcel(out, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<CarSelection> {
      override fun createFromParcel(parcel: Parcel): CarSelection {
        return CarSelection(
          Vehicle.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0) {
            null
          } else {
            GeoPoint.CREATOR.createFromParcel(parcel)
          },
          if (parcel.readInt() == 0)
            null
          else
            AssigneeCall.CREATOR.createFromParcel(parcel)
        )
      }

      override fun newArray(size: Int): Array<CarSelection?> {
        return arrayOfNulls(size)
      }
    }
  }
}
