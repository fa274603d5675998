/*
 * Carries an allow string and an optional list of number strings through a Parcel, in that order.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class AssigneeCall(
  val allow: String,
  val numbers: ArrayList<String>?
) : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(allow)
    out.writeStringList(numbers)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<AssigneeCall> {
      override fun createFromParcel(parcel: Parcel): AssigneeCall {
        // createStringArrayList returns null when writeStringList wrote a null list, so a null
        // numbers list stays null after a round trip.
        return AssigneeCall(parcel.readString()!!, parcel.createStringArrayList())
      }

      override fun newArray(size: Int): Array<AssigneeCall?> {
        return arrayOfNulls(size)
      }
    }
  }
}
