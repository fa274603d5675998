/*
 * Holds an address that can pass through an Android Parcel and builds display text from its
 * level-tagged components. writeToParcel and createFromParcel must keep the same order:
 * formattedName first, then for each optional field an int flag (0 for null, 1 for present) before
 * its content, with the component count before the items. The text getters pick components through
 * findComponent by level priority and fall back to formattedName.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import timber.log.Timber

data class Address2(
    val formattedName: String,
    val components: MutableList<AddressLevelItem>?,
    val types: AddressType?,
    var position: GeoPoint?
): Parcelable {


    companion object CREATOR: Parcelable.Creator<Address2> {

        override fun createFromParcel(source: Parcel): Address2 {

            // The non-null assertion holds because writeToParcel always writes the non-null
            // formattedName first.
            val formattedName = source.readString()!!
            val components =
                if (source.readInt() == 0) null else {
                    val size = source.readInt()
                    ArrayList<AddressLevelItem>(size).apply {
                        repeat(size) {
                            add(AddressLevelItem.CREATOR.createFromParcel(source))
                        }
                    }
                }
            val types = if (source.readInt() == 0) null else AddressType.CREATOR.createFromParcel(source)
            val geoPosition =
                if (source.readInt() == 0) null else GeoPoint.CREATOR.createFromParcel(source)

            return Address2(
                formattedName = formattedName,
                components = components,
                types = types,
                position = geoPosition
            )
        }

        override fun newArray(size: Int) =
            arrayOfNulls<Address2>(size)
    }

    override fun describeContents() = 0

    override fun toString() =
        "Address(formattedName=$formattedName, components=$components, types=$types, position=$position)"

    override fun writeToParcel(dest: Parcel, flags: Int) {

        with(dest) {
            writeString(formattedName)
            // Flag 0 marks null; an empty list writes 1 then size 0, so it reads back as an empty
            // list, not null.
            if (components == null) writeInt(0) else with(components) {
                writeInt(1)
                writeInt(size)
                forEach {
                    it.writeToParcel(dest, flags)
                }
            }

            if (types == null) writeInt(0) else {
                writeInt(1)
                types.writeToParcel(dest, flags)
            }

            if (position == null) writeInt(0) else {
                writeInt(1)
                // position is a var, so Kotlin cannot smart-cast it after the null check, and a
                // safe call is used instead.
                position?.writeToParcel(dest, flags)
            }
        }
    }

    val alias
        get() = findComponent(AddressLevel.ALIAS)

    /**
     * Picks by level priority, not list order: if both LEVEL_2 and LEVEL_4 are present, LEVEL_4
     * wins.
     */
    val administrativeComponent
        get() = findComponent(AddressLevel.LEVEL_6, AddressLevel.LEVEL_5,AddressLevel.LEVEL_4,AddressLevel.LEVEL_3,AddressLevel.LEVEL_2,AddressLevel.LEVEL_1)

    val street
        get() = findComponent(AddressLevel.STREET)

    val houseNumber
        get() = findComponent(AddressLevel.HOUSE_NUMBER)

    // First component matching the given levels, in the order the levels are passed
    private fun findComponent(vararg componentType: AddressLevel) =
        componentType.firstNotNullOfOrNull { type ->
                    components?.find {
                        // Within one level the earliest list entry wins; null components give null
                        // for every level.
                        it.addressLevel == type
                    }
        }

    /**
     * Mutates the list in place, which changes equals and hashCode, and does nothing when
     * components is null. The added MY_ADDRESS_ALIAS item is read by getDisplayPair, not by the
     * alias getter.
     */
    fun addAlias(alias: String) {
        components?.add(
            AddressLevelItem(
                name = alias,
                addressLevel = AddressLevel.MY_ADDRESS_ALIAS
            )
        )
    }

    /**
     * Returns the ALIAS name if present. Otherwise it joins street and house with a space (Main
     * and 5 give "Main 5"), or returns the street alone, or the first of LEVEL_6 down to LEVEL_1
     * and then COUNTRY. A non-null but empty list logs an error and returns formattedName.
     */
    fun getFormattedAddress(): String {
        components ?: return formattedName

        return alias?.name ?: run {
            val street = street?.name
            val house = houseNumber?.name

            if (street != null && house != null) {
                "$street $house"
            } else if (street != null) street
            else {
                findComponent(AddressLevel.LEVEL_6, AddressLevel.LEVEL_5, AddressLevel.LEVEL_4, AddressLevel.LEVEL_3, AddressLevel.LEVEL_2, AddressLevel.LEVEL_1, AddressLevel.COUNTRY)?.name ?: run {
                    Timber.e("Parsing address error ($formattedName). Components list didn't contains any administrative level.")
                    formattedName
                }
            }
        }
    }

    /**
     * Builds a title and subtitle. A MY_ADDRESS_ALIAS name pairs with getFormattedAddress, and an
     * ALIAS name pairs with streetAndHouse or the region; otherwise the when below decides.
     */
    fun getDisplayPair(): Pair<String, String> {
        return findComponent(AddressLevel.MY_ADDRESS_ALIAS)?.name?.let { alias ->
            alias to getFormattedAddress()
        } ?: alias?.let { aliasComponent ->
            aliasComponent.name to if (streetAndHouse.isNotEmpty()) streetAndHouse else resolveRegionName()
        } ?: run {
            when {
                streetAndHouse.isNotEmpty() -> streetAndHouse to resolveRegionName()
                // Because resolveRegionName falls back to formattedName, this branch applies
                // whenever formattedName is non-empty. With only LEVEL_4 "Springfield", region and
                // town are equal, so the subtitle comes from resolveCityName.
                resolveRegionName().isNotEmpty() -> resolveRegionName() to if (resolveTownName() == resolveRegionName()) resolveCityName() else resolveTownName()
                resolveTownName().isNotEmpty() -> resolveTownName() to resolveCityName()
                else -> {
                    Timber.e("Parsing address error ($formattedName). Components list didn't contains any administrative level.")
                    formattedName to ""
                }
            }
        }
    }

    /**
     * Returns formattedName when the town equals the LEVEL_4 name or no LEVEL_4 exists, so the
     * town is not shown twice.
     */
    private fun resolveCityName(): String {
        val townComponent = resolveTownName()
        val cityComponent = findComponent(AddressLevel.LEVEL_4)
        return when (townComponent) {
            cityComponent?.name -> formattedName
            else -> cityComponent?.name ?: formattedName
        }
    }

    private fun resolveRegionName() =
        findComponent(AddressLevel.LEVEL_6, AddressLevel.LEVEL_5, AddressLevel.LEVEL_4)?.name?: formattedName

    private fun resolveTownName() =
        findComponent(AddressLevel.LEVEL_5, AddressLevel.LEVEL_4)?.name?: formattedName

    /**
     * Removes only MY_ADDRESS_ALIAS items; ALIAS items stay. Does nothing when components is null.
     */
    fun removeAliasComponents() {
        components?.removeAll { it.addressLevel == AddressLevel.MY_ADDRESS_ALIAS }
    }

    /**
     * Joins the administrative component, street and house number with ", " and skips missing
     * parts, e.g. "Region, Main, 5". It is empty when none of them exists.
     */
    val fullAddress: String
        get() = buildString {
            administrativeComponent?.let {
                append(it.name)
            }
            street?.let {
                append(if (isNotEmpty()) ", ${it.name}" else it.name)
            }
            houseNumber?.let {
                append(if (isNotEmpty()) ", ${it.name}" else it.name)
            }
        }

    /**
     * Gives "Main, 5", or just the part that exists, or an empty string, which getDisplayPair
     * checks.
     */
    val streetAndHouse: String
        get() = buildString {
            street?.let {
                append(it.name)
            }
            houseNumber?.let {
                append(if (isNotEmpty()) ", ${it.name}" else it.name)
            }
        }
}
