package com.gartebex.ui.navigation

import android.os.Parcel
import android.os.Parcelable

/**
 * The phone number the code was sent to and the key of the screen to go back to once the code
 * is confirmed.
 */
class ConfirmRegistrationScreenData(
    val phoneNumber: String?,
    val backToScreenKey: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNumber)
        parcel.writeString(backToScreenKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfirmRegistrationScreenData> {
        override fun createFromParcel(parcel: Parcel): ConfirmRegistrationScreenData {
            return ConfirmRegistrationScreenData(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ConfirmRegistrationScreenData?> {
            return arrayOfNulls(size)
        }
    }
}
