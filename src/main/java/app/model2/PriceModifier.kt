/*
 * Describes a price change as an added amount or a multiplying factor. It checks the value, shows
 * it as text, and parcels it by enum name and value.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.round

data class PriceModifier(
    val type: ModifierType,
    val value: Double
) : Parcelable {
    fun isValid(): Boolean {
        return when {
            // Only positive values pass, and a factor must exceed 1.0, so a factor of 1.0 or 0.5
            // is rejected.
            value <= 0.0 -> false
            type == ModifierType.MULTIPLY && value <= 1.0 -> false
            else -> true
        }
    }

    override fun toString(): String {
        return when (type) {
            ModifierType.ADD -> {
                // Rounds to two places: 12.346 gives 1234.6, which rounds to 1235.0 and then
                // becomes 12.35.
                var s = (round(value * 100) / 100).toString()
                // drop a zero fraction ("10.0" -> "10")
                s = s.removeSuffix(".0")
                s = s.removeSuffix(",0")
                s
            }
            // Shows the factor as a whole percent increase: 1.5 gives 50, and toInt truncates any
            // fraction.
            ModifierType.MULTIPLY -> "%d".format((value * 100 - 100).toInt())
        }
    }

    /**
     * valueOf throws if the stored name matches no ModifierType.
     */
    constructor(parcel: Parcel) : this(
        ModifierType.valueOf(parcel.readString()!!),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeDouble(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PriceModifier> {
        override fun createFromParcel(parcel: Parcel): PriceModifier {
            return PriceModifier(parcel)
        }
        override fun newArray(size: Int): Array<PriceModifier?> {
            return arrayOfNulls(size)
        }
    }
}
