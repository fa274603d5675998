/*
 * A selectable option that is written to a Parcel field by field. OptionItemCreator reads back the
 * same sequence.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable

class OptionItem (val id: Long, val name: String, val type: String, val weight: Float, val isEnabled: Boolean, var isSelected: Boolean) :
    Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(type)
        out.writeFloat(weight)
        // Booleans are stored as ints, 1 for true and 0 for false. The reader treats any non-zero
        // value as true.
        out.writeInt(if(isEnabled) 1 else 0)
        out.writeInt(if(isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {

        @JvmField val CREATOR: Parcelable.Creator<OptionItem> = OptionItemCreator()
    }

}
