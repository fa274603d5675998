/*
 * Carries two integer type codes through a Parcel, pointType first and aliasType second.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

data class AddressType(
  val pointType: Int,
  val aliasType: Int
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(pointType)
    dest.writeInt(aliasType)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<AddressType> {
      override fun createFromParcel(parcel: Parcel): AddressType {
        // Kotlin evaluates arguments left to right, so the first readInt fills pointType and
        // matches the write order.
        return AddressType(parcel.readInt(), parcel.readInt())
      }

      override fun newArray(size: Int): Array<AddressType?> {
        return arrayOfNulls(size)
      }
    }
  }
}
