/*
 * Pairs a name with its address level and lets it cross an Android Parcel, writing the name and
 * then the enum constant's name, and reading both back in that order.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

class AddressLevelItem(
  val name: String,
  val addressLevel: AddressLevel
) : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(name)
    out.writeString(addressLevel.name)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<AddressLevelItem> {
      override fun createFromParcel(parcel: Parcel): AddressLevelItem {
        // valueOf throws if the stored text matches no AddressLevel constant.
        return AddressLevelItem(parcel.readString()!!, AddressLevel.valueOf(parcel.readString()!!))
      }

      override fun newArray(size: Int): Array<AddressLevelItem?> {
        return arrayOfNulls(size)
      }
    }
  }
}
