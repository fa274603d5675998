package app.data.mapper

import app.booking.model.Bonuses
import app.booking.model.CategoryEntity
import app.booking.model.ClientRefNetworkModel
import app.booking.model.DriverShortTicket
import app.booking.model.DriverTicket
import app.booking.model.GroupEntity
import app.booking.model.HitchHikerNetworkModel
import app.booking.model.ItemEntity
import app.booking.model.LoyaltyProgram
import app.booking.model.OrderSummary
import app.booking.model.PickupPoint
import app.booking.model.SettingsEntity
import app.booking.model.TicketDetails
import app.data.mapper.ApiModels.PersonalAccount
import app.model2.AccountBalance
import app.model2.Amount
import app.model2.ContactPerson
import app.model2.EpochMarker
import app.model2.FlagValue
import app.model2.NamedItem
import app.model2.PickupPointInfo
import app.model2.PointDiscount
import app.model2.PriceQuote
import app.model2.QuestionWithSuggestions
import app.model2.RideOrder
import app.model2.RideOrder2
import app.model2.RideOrderDetails
import app.model2.Suggestion
import app.model2.TextPair
import app.model2.TripRequest
import com.gartebex.CapabilityType
import java.math.BigDecimal

/**
 * A tax percent that does not parse as a number, such as "" or "abc", gives 12.
 */
fun SettingsEntity.toPersonalAccount() = PersonalAccount(
    taxPercent = taxPercent.toFloatOrNull() ?: 12f,
    fieldTypes = fieldTypes,
    balance = balance
)

/**
 * Each answer becomes an unselected row; a question with several answers allowed gives rows of
 * view type 1, otherwise 0.
 */
fun GroupEntity.toQuestionWithSuggestions(): QuestionWithSuggestions {
    val viewType = if (multichoice) 1 else 0
    return QuestionWithSuggestions(
        id = viewType,
        question = question,
        suggestions = ArrayList(suggestions.map { Suggestion(title = it, isSelected = false, viewType = viewType) })
    )
}

/** The bonus amount an activated promo code gave. */
fun CategoryEntity.toUiModel() = Amount(category)

/** Whether the first screen offers the loyalty program. */
fun ItemEntity.toUiModel() = FlagValue(item)

/** A driver's intercity trip in a search result. */
fun DriverShortTicket.toUiModel() = TripRequest(
    requestId, userId, origin, destination, desiredDateTime, cost, carInfo,
    TextPair(vehicleInfo.brand, vehicleInfo.plate, 0), comment
)

/** A driver's intercity trip in full; the car's description goes to note. */
fun DriverTicket.toUiModel() = RideOrder(
    id,
    ContactPerson(passenger.passengerId, passenger.firstName ?: "", passenger.middleName, passenger.lastName ?: "", passenger.phone ?: ""),
    origin, destination, desiredDateTime, cost, carInfo,
    TextPair(vehicleInfo.brand, vehicleInfo.plate, 0), tag
)

fun HitchHikerNetworkModel.toUiModel() = NamedItem(identifier, name, code)

fun ClientRefNetworkModel.toUiModel() = EpochMarker(id)

/** One of the client's own intercity requests. */
fun OrderSummary.toUiModel() = RideOrder2(
    orderId, originId, origin ?: "", destinationId, destination ?: "", desiredDateTime ?: "", cost ?: BigDecimal.ZERO, comment, tags
)

/** A finished intercity request of the client. */
fun TicketDetails.toUiModel() = RideOrderDetails(
    orderId, ticketId, originId, origin ?: "", destinationId, destination ?: "", desiredDateTime ?: "", cost ?: BigDecimal.ZERO, comment, tags
)

/**
 * A missing capability type counts as VOLUNTARY; a type no CapabilityType has throws
 * NoSuchElementException.
 */
fun Bonuses.toUIModel() = AccountBalance(
    balance,
    fareDetails?.capabilityType?.let { code -> CapabilityType.values().first { it.capabilityType == code } } ?: CapabilityType.VOLUNTARY,
    fareDetails?.reserve,
    fareDetails?.overdraft,
    fareDetails?.amounts
)

fun LoyaltyProgram.toUIModel() = PriceQuote(amount, seats, currency, code, note)

/** A pickup point on the map, with its address and discount. */
fun PickupPoint.toUiModel() = PickupPointInfo(
    address!!.toSubmission(),
    discount?.let { PointDiscount(it.amount, it.color) },
    description
)
