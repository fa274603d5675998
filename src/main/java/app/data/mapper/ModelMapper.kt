/*
 * Converts between Android location types, booking network DTOs and the app's model2 types through
 * top-level extension functions that keep no state and build new objects from their receiver. The
 * mappers compose: OrderInfo.toDetails pulls in toSubmission, toLocationInfo, toItem and
 * toPaymentMethod, and a ClientAddress goes out through toRequestDto and comes back through
 * toSubmission. A platform Address passes through AddressDto on its way to Address2, so address
 * levels travel as integers and are turned back into AddressLevel by a fixed table. Saved payment
 * choices are rebuilt either from PaymentMethodDto or straight from SavedLabel, with matching type
 * strings and CashAccount for anything unrecognised. Only toAddressDto calls something on its
 * receiver first, removeAliasComponents, before reading it.
 */
package app.data.mapper

import android.location.Address
import android.location.Location
import app.booking.model.AddressComponentDto
import app.booking.model.AddressDto
import app.booking.model.BoundsDto
import app.booking.model.Bonus
import app.booking.model.CityConfig
import app.booking.model.ClientAddressNetworkModel
import app.booking.model.Driver
import app.booking.model.Estimation
import app.booking.model.GeoLocation
import app.booking.model.OrderInfo
import app.booking.model.OrderStatus
import app.booking.model.PaymentMethodDto
import app.booking.model.PriceBreakdown
import app.booking.model.NewOrderRequest
import app.booking.model.ServiceInfo
import app.booking.model.ServiceOption
import app.booking.model.TariffInfo
import app.data.mapper.ApiModels.BankCard
import app.data.mapper.ApiModels.CardMethod
import app.data.mapper.ApiModels.CashAccount
import app.data.mapper.ApiModels.CreditCard
import app.data.mapper.ApiModels.ExternalPaymentMethod
import app.data.mapper.ApiModels.LoanAccount
import app.data.mapper.ApiModels.PaymentMethod
import app.data.mapper.ApiModels.PersonalAccount
import app.data.mapper.ApiModels.PrepaidCard
import app.data.mapper.ApiModels.ReplenishmentMethod
import app.model.SavedLabel
import app.model2.Address2
import app.model2.AddressLevel
import app.model2.AddressLevelItem
import app.model2.AddressType
import app.model2.AssigneeCall
import app.model2.CarSelection
import app.model2.ClientAddress
import app.model2.Cost
import app.model2.CostItem
import app.model2.DispatchConfig
import app.model2.EstimationOrder
import app.model2.EstimationsOrder
import app.model2.GeoPoint
import app.model2.ModifierType
import app.model2.Order
import app.model2.OptionItem
import app.model2.PickupPointBubble
import app.model2.PickupPointInfo
import app.model2.PoolingMode
import app.model2.PriceModifier
import app.model2.Product
import app.model2.Section
import app.model2.ShortOrderInfo
import app.model2.Tariff
import app.model2.TextPair
import app.model2.Transaction
import app.model2.Vehicle
import java.math.BigDecimal

/**
 * Only latitude and longitude are copied. The provider name is the fixed string "defaultMap", and
 * every other Location field keeps its default.
 */
fun GeoPoint.toLocation(): Location {
    return Location("defaultMap").also {
        it.latitude = latitude
        it.longitude = longitude
    }
}

// An address without a usable street yields no levels at all
private fun getAddressLevels(address: Address): List<AddressLevelItem> {
    // Levels are appended from broadest to narrowest: country, admin area, locality, street, house
    // number. Any null part is left out, and LEVEL_2, LEVEL_3, LEVEL_5 and LEVEL_6 are never
    // produced here.
    val result = mutableListOf<AddressLevelItem>()

    address.countryName?.let { result.add(AddressLevelItem(it, AddressLevel.COUNTRY)) }
    address.adminArea?.let { result.add(AddressLevelItem(it, AddressLevel.LEVEL_1)) }
    address.locality?.let { result.add(AddressLevelItem(it, AddressLevel.LEVEL_4)) }

    val thoroughfare = address.thoroughfare
    // The country, region and locality entries already added are discarded on this return. The
    // literal "Unnamed Road" counts the same as a missing street.
    if (thoroughfare == null || thoroughfare == "Unnamed Road") {
        return emptyList()
    }
    result.add(AddressLevelItem(thoroughfare, AddressLevel.STREET))
    // A house number is only ever added after a street has been added.
    address.subThoroughfare?.let {
        result.add(AddressLevelItem(it, AddressLevel.HOUSE_NUMBER))
    }

    return result
}

/**
 * Throws an IllegalArgumentException with no message on null. toAccountOrNull relies on this and
 * catches it to return null.
 */
private fun String?.notNull(): String {
    return this ?: throw IllegalArgumentException()
}

/**
 * Joins the level names into a display name, then builds the Address2 through
 * AddressDto.toAddress, so both conversions share one level table.
 */
fun Address.toAddress(defaultName: String): Address2 {

    val levels2 = getAddressLevels(this)

    val name = StringBuilder()
    val lastIndex = levels2.size - 1
    // Levels "Country", "Region", "City", "Main St", "12" give "Country, Region, City, Main St,
    // 12", because the separator is skipped after the last item. For an empty list lastIndex is
    // -1, the range 0..-1 is empty and the loop never runs.
    for (index in 0..lastIndex) {
        name.append(levels2[index].name)
        name.append(if (index != lastIndex) ", " else "")
    }


    // An empty name, which happens whenever getAddressLevels returned nothing, falls back to the
    // caller's defaultName.
    val name2 = if (name.isNotEmpty()) {
        name.toString()
    } else {
        defaultName
    }



    // bounds is always null here, so the resulting Address2 has no types. Components carry each
    // level as its ordinal and are mapped back through the table in addressDtoToAddress.
    return AddressDto(
        formattedName = name2,
        components = getAddressLevels(this).map { it.toAddressComponentDto() },
        bounds = null,
        coordinates = GeoPoint(latitude, longitude).toLatLngDto()
    ).toAddress()

}

@JvmName("addressDtoToAddress")
fun AddressDto.toAddress(): Address2 {
    return Address2(
        formattedName = formattedName,
        components = components?.map { addressComponent ->
            AddressLevelItem(
                name = addressComponent.name,
                addressLevel = when (addressComponent.level) {
                    // Numbers 0 to 8 map to the matching levels, and any other number, including a
                    // negative one, becomes ALIAS. Since toAddressComponentDto writes
                    // addressLevel.ordinal, a level survives the round trip only when its ordinal
                    // equals its number in this table.
                    0 -> AddressLevel.COUNTRY
                    1 -> AddressLevel.LEVEL_1
                    2 -> AddressLevel.LEVEL_2
                    3 -> AddressLevel.LEVEL_3
                    4 -> AddressLevel.LEVEL_4
                    5 -> AddressLevel.LEVEL_5
                    6 -> AddressLevel.LEVEL_6
                    7 -> AddressLevel.STREET
                    8 -> AddressLevel.HOUSE_NUMBER
                    else -> AddressLevel.ALIAS
                },
            )
        }?.toMutableList(),
        types = bounds?.let {
            // types is built only when bounds is present. A null components list stays null rather
            // than becoming empty.
            AddressType(
                pointType = it.pointType,
                aliasType = it.aliasType
            )
        },
        position = coordinates?.toLatLng()
    )
}

/**
 * The level goes out as its position in the AddressLevel enum, so reordering that enum changes the
 * numbers sent and read back.
 */
fun AddressLevelItem.toAddressComponentDto(): AddressComponentDto {
    return AddressComponentDto(
        level = addressLevel.ordinal,
        name = name
    )
}

/**
 * clientAddress and description pass through unchanged, and the currency sign comes from the
 * caller rather than from the point.
 */
fun PickupPointInfo.toCurrencyAmount(currencySign: String): PickupPointBubble {
    // The bubble's discount is null whenever the point has none.
    return PickupPointBubble(
        clientAddress = this.address,
        currencySign = currencySign,
        discount = this.discount?.amount,
        description = this.description
    )
}

/**
 * A null label becomes an empty type, which toPaymentMethod does not recognise and so turns into
 * CashAccount.
 */
fun SavedLabel.toPaymentMethodDto(): PaymentMethodDto {
    return PaymentMethodDto(
        type = this.label ?: "",
        timestamp = this.timestamp,
        number = this.text,
        flag = this.flag
    )
}

@JvmName("dtoToPaymentMethod")
fun PaymentMethodDto.toPaymentMethod(): PaymentMethod {
    // Type strings are matched exactly and case-sensitively, so anything unknown, including "",
    // yields CashAccount. Under "credit_card", a null or empty number has no first character and
    // lands in CreditCard, as does any first digit other than 2, 6 or 4.
    return when (type) {
        "cash" -> CashAccount()
        "personalAccount" -> PersonalAccount(priority = 1)
        "external" -> ExternalPaymentMethod(type, timestamp, number)
        "replenishment" -> ReplenishmentMethod(type, timestamp, number)
        "contractor" -> CardMethod(
            flag = flag,
            id = timestamp,
            name = number
        )
        "credit_card" -> {
            // The card kind is picked by the first digit of the number
            when (number?.firstOrNull()) {
                '2' -> BankCard(
                    flag = flag,
                    id = timestamp,
                    name = number
                )
                '6' -> PrepaidCard(
                    flag = flag,
                    id = timestamp,
                    name = number
                )
                '4' -> LoanAccount(
                    flag = flag,
                    id = timestamp,
                    name = number
                )
                else -> CreditCard(
                    flag = flag,
                    id = timestamp,
                    name = number
                )
            }
        }
        else -> CashAccount()
    }
}

/**
 * Arguments are passed by position, so their meaning follows SavedLabel's constructor order rather
 * than any parameter names.
 */
fun PaymentMethod.toSavedLabel(): SavedLabel {
    return SavedLabel(label, id, name, flag)
}

@JvmName("hackPaymentMethodLabel")
fun SavedLabel.parsePaymentMethod(): PaymentMethod {
    // Mirrors toPaymentMethod but reads SavedLabel directly without going through
    // PaymentMethodDto. "external" and "replenishment" get their type as a literal, and a null
    // label falls straight to CashAccount.
    return when (label) {
        "cash" -> CashAccount()
        "personalAccount" -> PersonalAccount(priority = 1)
        "external" -> ExternalPaymentMethod("external", timestamp, text)
        "replenishment" -> ReplenishmentMethod("replenishment", timestamp, text)
        "contractor" -> CardMethod(
            flag = flag,
            id = timestamp,
            name = text
        )
        "credit_card" -> {
            // The card kind is picked by the first digit of the number
            when (text?.firstOrNull()) {
                '2' -> BankCard(
                    flag = flag,
                    id = timestamp,
                    name = text
                )
                '6' -> PrepaidCard(
                    flag = flag,
                    id = timestamp,
                    name = text
                )
                '4' -> LoanAccount(
                    flag = flag,
                    id = timestamp,
                    name = text
                )
                else -> CreditCard(
                    flag = flag,
                    id = timestamp,
                    name = text
                )
            }
        }
        else -> CashAccount()
    }
}

/**
 * kind defaults to the receiver's own kind, but a caller may pass another. settings, location and
 * tariffs are mapped only when present and otherwise leave their Section fields null.
 */
fun ServiceInfo.toBusinessProfile(kind: String = this.kind): Section {
    return Section(
        kind = kind,
        caption = this.serviceId,
        owner = settings?.toSettings(),
        point = location?.toLatLng(),
        items = tariffs?.map { it.toBusiness() },
        label = message,
        footer = lptype
    )

}

/**
 * A straight field copy, except that offset is stored as oft.
 */
fun Bonus.toRegion(): Transaction {
    return Transaction(
        date = date,
        amount = amount,
        balance = balance,
        type = type,
        oft = offset
    )
}

/**
 * toLatLngDto and toLatLng copy the same two fields in opposite directions, so a GeoPoint survives
 * the round trip unchanged.
 */
fun GeoPoint.toLatLngDto(): GeoLocation {
    return GeoLocation(
        latitude = latitude,
        longitude = longitude,
    )
}

@JvmName("latLngDtoToLatLng")
fun GeoLocation.toLatLng(): GeoPoint {
    return GeoPoint(
        latitude = latitude,
        longitude = longitude
    )
}


/**
 * Each ServiceOption becomes an OptionItem through toAttribute, so isMandatory drives both option
 * flags. toTariffInfo is the reverse direction.
 */
fun TariffInfo.toBusiness(): Tariff {
    return Tariff(
        id = id,
        name = name,
        icon = icon,
        description = description,
        options = options.map { it.toAttribute() },
        minCost = minCost,
        costChangeAllowed = costChangeAllowed,
        costChangeStep = costChangeStep,
        hint = hint,
        showEstimation = showEstimation
    )
}

fun Tariff.toTariffInfo(): TariffInfo {
    return TariffInfo(
        id = id,
        name = name,
        icon = icon,
        description = description,
        options = options.map {
            // OptionItem.isSelected goes out as isMandatory, and toAttribute copies isMandatory
            // into both enabled and selected. So enabled does not survive a round trip.
            ServiceOption(
                id = it.id,
                name = it.name,
                type = it.type,
                weight = it.weight,
                isMandatory = it.isSelected
            )
        },
        minCost = minCost,
        costChangeAllowed = costChangeAllowed,
        costChangeStep = costChangeStep,
        hint = hint,
        showEstimation = showEstimation
    )
}

/**
 * Both flags take isMandatory. A mandatory option comes out enabled and selected, and an optional
 * one comes out neither. OrderInfo.toDetails sets isEnabled the opposite way.
 */
fun ServiceOption.toAttribute(): OptionItem {
    return OptionItem(
        id = id,
        name = name,
        type = type,
        weight = weight,
        isEnabled = isMandatory,
        isSelected = isMandatory,
    )
}


/**
 * Any missing required field makes this return null instead of throwing. comment and tags may stay
 * null.
 */
fun Product.toAccountOrNull(): NewOrderRequest? {
    return try {
        // id, productId and price fail through explicit throws, and name, imageUrl and description
        // fail through notNull. For example, a Product whose price is null reaches the catch and
        // yields null even when every other field is set.
        NewOrderRequest(
            originId = id ?: throw IllegalArgumentException(),
            origin = name.notNull(),
            destinationId = productId ?: throw IllegalArgumentException(),
            destination = imageUrl.notNull(),
            desiredDateTime = description.notNull(),
            cost = price ?: throw IllegalArgumentException(),
            comment = brand,
            tags = sku
        )
    } catch (e: Exception) {
        // Every exception from building the request is swallowed here, not only the missing-field
        // ones.
        null
    }
}

@JvmName("toAddressDto")
fun Address2.toAddressDto(): AddressDto {
    // This call runs before components is read, so the DTO reflects the receiver as it is after
    // that call, and the call acts on the caller's own Address2 object.
    this.removeAliasComponents()
    return AddressDto(
        formattedName = formattedName,
        components = components?.map {
            AddressComponentDto(
                level = it.addressLevel.ordinal,
                name = it.name
            )
        },
        bounds = types?.let { BoundsDto(it.pointType, it.aliasType) },
        coordinates = position?.toLatLngDto()
    )
}

@JvmName("toClientAddressDto")
fun ClientAddress.toRequestDto(): ClientAddressNetworkModel {

    // A local helper, visible only inside this function. Blank or whitespace-only text such as "
    // " becomes null, so empty form fields go out as absent.
    fun String?.getOrNull(): String? {
        return this?.takeUnless { it.isBlank() }
    }

    return ClientAddressNetworkModel(
        address = address.toAddressDto(),
        entrance = details.entrance.getOrNull(),
        flat = details.flat.getOrNull(),
        comment = details.comment.getOrNull(),
        pickupPointId = pickupPointId
    )
}


/**
 * A missing route becomes an empty list. Each route entry is converted with addressDtoToAddress,
 * and the assignee is converted with toLocationInfo.
 */
fun OrderStatus.toTrip(): ShortOrderInfo {
    return ShortOrderInfo(
        id = orderId,
        state = this.state,
        route = route.orEmpty().map { it.toAddress() },
        assignee = assignee?.toLocationInfo(),
        time = time,
        needsProlongation = needsProlongation
    )
}

/** An active or past taxi order in a list. */
fun OrderStatus.toUiModel() = toTrip()

/**
 * Reverse of toRequestDto. Fields that were blank there come back as null, not as the original
 * blank text.
 */
@JvmName("toClientAddress")
fun ClientAddressNetworkModel.toSubmission(): ClientAddress {
    return ClientAddress(
        address = address.toAddress(),
        pickupPointId = pickupPointId,
        details = ClientAddress.Details(
            comment = comment,
            flat = flat,
            entrance = entrance
        )
    )
}

@JvmName("priceBreakdownToCost")
fun PriceBreakdown.toItem(): Cost {

    // The modifier type is upper-cased before ModifierType.valueOf, so "abc" is looked up as
    // "ABC". A null type, or a name with no matching constant, makes this throw instead of
    // skipping the modifier.
    val costModifier = modifier?.let { priceModifier ->
        PriceModifier(
            type = ModifierType.valueOf(priceModifier.type!!.uppercase()),
            value = priceModifier.value
        )
    }

    // Missing scalar fields default to "" or BigDecimal.ZERO, and each detail line gets the same
    // defaults. details itself stays null when absent.
    return Cost(
        type = type ?: "",
        amount = amount ?: BigDecimal.ZERO,
        calculation = calculation ?: "",
        modifier = costModifier,
        fixed = fixed,
        details = details?.mapTo(ArrayList()) { CostItem(title = it.title ?: "", cost = it.cost ?: BigDecimal.ZERO) }
    )
}

@JvmName("toSettings")
fun CityConfig.toSettings(): DispatchConfig {
    // mainInterface first matches four lowercase strings, then tries an exact enum constant name
    // such as "ADVANCED"; null or anything else ends as SIMPLE. A missing dispatcherCall gives a
    // TextPair of "" and null, a missing currency gives two empty strings, and null maps becomes
    // an empty list.
    return DispatchConfig(
        flag = cardPaymentAllowed,
        dispatcherCall = TextPair(dispatcherCall?.paymentType ?: "", dispatcherCall?.paymentLink, 2),
        mainInterface = when(mainInterface){
            "simple" -> {
                PoolingMode.SIMPLE
            }
            "simple-advanced" -> {
                PoolingMode.SIMPLE_ADVANCED
            }
            "advanced" -> {
                PoolingMode.ADVANCED
            }
            "advanced-simple" -> {
                PoolingMode.ADVANCED_SIMPLE
            }
            else -> PoolingMode.values().firstOrNull { it.name == mainInterface } ?: PoolingMode.SIMPLE
        },
        allowList = geocoding,
        currency = TextPair(currency?.code ?: "", currency?.sign ?: "", 1),
        maps = maps.orEmpty(),
        code = averageSpeed,
        onlyGoogle = destinationRequired
    )
}
@JvmName("toOrderInfo")
fun OrderInfo.toDetails(): Order {

    // Route and options are copied into fresh ArrayLists. A missing cost becomes a default Cost(),
    // and a missing payment method stays null.
    return Order(
        stateId = state,
        route = ArrayList(route.orEmpty().map {
            it.toSubmission()
        }),
        address = assignee?.toLocationInfo(),
        options = ArrayList(this.options.orEmpty().map {
            // Here isEnabled is the inverse of mandatory, the opposite of toAttribute. A missing
            // option name or type becomes "".
            OptionItem(
                id = it.optionId,
                name = it.optionName ?: "",
                type = it.optionType ?: "",
                weight = it.optionValue,
                isEnabled = !it.mandatory,
                isSelected = it.selected,
            )
        }),
        label = this.time,
        isFlagged = this.needsProlongation,
        comment = this.comment,
        surcharge = this.distance,
        cost = this.cost?.toItem() ?: Cost(),
        fee = this.usedBonuses,
        promoCode = this.executionTime,
        paymentMethod = this.paymentMethod?.toPaymentMethod(),
        bonus = this.costChangeStep,
        isPrepaid = this.costChangeAllowed,
        isShared = this.isComing
    )
}

@JvmName("toEstimations")
fun Estimation.toEstimations(): EstimationsOrder {
    // A null geometry or coordinate list leaves route null rather than empty.
    return EstimationsOrder(
        estimationOrder = features.map {
            EstimationOrder(
                tariffId = it.tariffId,
                cost = it.cost.toItem(),
                submissionTime = it.submissionTime,
                estimationToken = it.estimationToken,
                tokenTTLSeconds = it.tokenTTLSeconds
            )
        },
        // Coordinates come as [longitude, latitude] pairs
        route = geometry?.coordinates?.map {
            // For the pair [30.5, 50.4] the point gets latitude 50.4 and longitude 30.5. Each pair
            // needs at least two entries, or the index read throws.
            GeoPoint(latitude = it[1], longitude = it[0])
        },
        distance = distance
    )

}


@JvmName("toLocationInfo")
fun Driver.toLocationInfo(): CarSelection {
    // The Vehicle fields all come from name's fields. A missing location leaves position null, and
    // missing options leave assigneeCall null.
    return CarSelection(
        car = Vehicle(
            identifier = name.identifier,
            brand = name.brand,
            model = name.model,
            color = name.color,
            regNum = name.regNum
        ),
        position = location?.toLatLng(),
        assigneeCall = options?.let { AssigneeCall(allow = it.allow, numbers = it.numbers) }
    )
}
