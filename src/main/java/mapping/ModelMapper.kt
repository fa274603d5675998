/*
 * Converts booking API network models, saved address entities and a server time string into the
 * app's domain models. The class implements the RxJava Function interface, so one instance can be
 * passed straight to a map operator. The Int given at construction picks one fixed conversion
 * inside apply. The companion object holds one shared instance for each code from 0 to 25. Apart
 * from that code the class keeps no state, so the same instance can serve many streams.
 */
package mapping

import app.booking.model.AddressDto
import app.booking.model.Availability
import app.booking.model.Bonuses
import app.booking.model.CardNetworkModel
import app.booking.model.ClientAddressNetworkModel
import app.booking.model.ClientRefNetworkModel
import app.booking.model.DriverLocation
import app.booking.model.DriverShortTicket
import app.booking.model.DriverTicket
import app.booking.model.Estimation
import app.booking.model.HitchHikerNetworkModel
import app.booking.model.LoyaltyProgram
import app.booking.model.Order
import app.booking.model.OrderInfo
import app.booking.model.OrderReceipt
import app.booking.model.OrderStatus
import app.booking.model.OrderSummary
import app.booking.model.PickupPoint
import app.booking.model.SiteKeyInfo
import app.booking.model.TicketDetails
import app.data.mapper.toAddress
import app.data.mapper.toDetails
import app.data.mapper.toLatLng
import app.data.mapper.toEstimations
import app.data.mapper.toSubmission
import app.data.mapper.toTrip
import app.model2.AccountBalance
import app.model2.ClientAddress
import app.model2.ContactPerson
import app.model2.Connection
import app.model2.Driver
import app.model2.EpochMarker
import app.model2.NamedItem
import app.model2.PickupPointInfo
import app.model2.PointDiscount
import app.model2.PriceQuote
import app.model2.PricedItem
import app.model2.RideOrder
import app.model2.RideOrder2
import app.model2.RideOrderDetails
import app.model2.ServerClock
import app.model2.TextPair
import app.model2.TripRequest
import com.gartebex.CapabilityType
import app.entity.SavedAddress
import io.reactivex.rxjava3.functions.Function
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import org.joda.time.format.ISODateTimeFormat

/**
 * mappingType is read on every apply call and is never changed. Any value outside 0–24, including
 * the companion's 25, runs the final else branch, which expects a SiteKeyInfo.
 */
class ModelMapper(@JvmField val mappingType: Int) : Function<Any, Any> {
    companion object {
        /**
         * Each instance here differs only in its code, so calling code chooses a conversion by
         * choosing an instance.
         */
        @JvmField val driverLocations = ModelMapper(0)
        @JvmField val estimations = ModelMapper(1)
        @JvmField val addressesForOrder = ModelMapper(2)
        @JvmField val clientAddresses = ModelMapper(3)
        @JvmField val historyNetworkModels = ModelMapper(4)
        @JvmField val clientTickets = ModelMapper(5)
        @JvmField val driverShortTickets = ModelMapper(6)
        @JvmField val historyTickets = ModelMapper(7)
        @JvmField val tripMapping = ModelMapper(8)
        @JvmField val clientRefs = ModelMapper(9)
        @JvmField val hitchHikerAddresses = ModelMapper(10)
        @JvmField val nearestAddress = ModelMapper(11)
        @JvmField val paymentInfo = ModelMapper(12)
        @JvmField val fareDetails = ModelMapper(13)
        @JvmField val myAddresses = ModelMapper(14)
        @JvmField val myAddressRecords = ModelMapper(15)
        @JvmField val routeSegments = ModelMapper(16)
        @JvmField val cardInfo = ModelMapper(17)
        @JvmField val geoPoints = ModelMapper(18)
        @JvmField val priceDetails = ModelMapper(19)
        @JvmField val timestamps = ModelMapper(20)
        @JvmField val ticketWrappers = ModelMapper(21)
        @JvmField val userProfile = ModelMapper(22)
        @JvmField val userProfileCopy = ModelMapper(23)
        @JvmField val serverTime = ModelMapper(24)
        @JvmField val tripHistory = ModelMapper(25)
    }

    /**
     * Every branch uses an unchecked cast, so input of the wrong type throws ClassCastException.
     * For list inputs the throw may only come while mapping an element. The else branch returns
     * the android site key, or an empty string when siteKey or android is null.
     */
    override fun apply(data : Any) : Any = when (mappingType) {
        // Each driver gets a random heading between 0 and 360 degrees
        0 -> (data as List<DriverLocation>).map { Driver(it.driverId, it.location!!.toLatLng(), 360.0 * Math.random()) }
        // Codes 1 and 2 run the same conversion, as do codes 22 and 23.
        1 -> (data as Estimation).toEstimations()
        2 -> (data as Estimation).toEstimations()
        // Only the address is mapped here; the pickup point id and the entrance, flat and comment
        // details are always null.
        3 -> (data as List<AddressDto>).map { ClientAddress(it.toAddress(), null, ClientAddress.Details(null, null, null)) }
        4 -> (data as List<ClientAddressNetworkModel>).map { ClientAddress(it.address.toAddress(), null, ClientAddress.Details(null, null, null)) }
        5 -> (data as List<OrderStatus>).map { it.toTrip() }
        // Null text fields become empty strings and a null cost becomes zero, so the domain object
        // never holds null for these values.
        6 -> (data as List<OrderSummary>).map { RideOrder2(it.orderId, it.originId, it.origin ?: "", it.destinationId, it.destination ?: "", it.desiredDateTime ?: "", it.cost ?: BigDecimal.ZERO, it.comment, it.tags) }
        7 -> (data as List<DriverShortTicket>).map { TripRequest(it.requestId, it.userId, it.origin, it.destination, it.desiredDateTime, it.cost, it.carInfo, TextPair(it.vehicleInfo.brand, it.vehicleInfo.plate, 0), it.comment) }
        8 -> (data as List<TicketDetails>).map { RideOrderDetails(it.orderId, it.ticketId, it.originId, it.origin ?: "", it.destinationId, it.destination ?: "", it.desiredDateTime ?: "", it.cost ?: BigDecimal.ZERO, it.comment, it.tags) }
        // This returns the Boolean flag itself rather than a model object.
        9 -> (data as Availability).available
        10 -> (data as DriverTicket).run {
            RideOrder(
                    id,
                    ContactPerson(passenger.passengerId, passenger.firstName ?: "", passenger.middleName, passenger.lastName ?: "", passenger.phone ?: ""),
                    origin,
                    destination,
                    desiredDateTime,
                    cost,
                    carInfo,
                    TextPair(vehicleInfo.brand, vehicleInfo.plate, 0),
                    tag
            )
        }
        // Only the id of the network model is carried over.
        11 -> (data as ClientRefNetworkModel).run { EpochMarker(id) }
        12 -> (data as ArrayList<HitchHikerNetworkModel>).map { NamedItem(it.identifier, it.name, it.code) }
        // first() throws NoSuchElementException when the list is empty.
        13 -> (data as List<AddressDto>).first().toAddress()
        14 -> (data as LoyaltyProgram).run { PriceQuote(amount, seats, currency, code, note) }
        // When fareDetails or its capabilityType is null, the result is VOLUNTARY. A non-null code
        // that matches no CapabilityType constant makes first throw NoSuchElementException.
        15 -> (data as Bonuses).run { AccountBalance(balance, fareDetails?.capabilityType?.let { CapabilityType.values().first { type -> type.capabilityType == it } } ?: CapabilityType.VOLUNTARY, fareDetails?.reserve, fareDetails?.overdraft, fareDetails?.amounts) }
        // A non-empty alias is added to the converted address. An empty alias leaves the address
        // unchanged.
        16 -> (data as List<SavedAddress>).map { ClientAddress(if (it.alias.isNotEmpty()) it.address.toAddress().apply { addAlias(it.alias) } else it.address.toAddress(), null, ClientAddress.Details(it.entrance, it.flat, it.comment)) }
        // Unlike the branch above, this keeps pickupPointId and passes the name to
        // app.model2.SavedAddress instead of adding an alias.
        17 -> (data as List<SavedAddress>).map { app.model2.SavedAddress(it.id, it.alias, ClientAddress(it.address.toAddress(), it.pickupPointId, ClientAddress.Details(it.entrance, it.flat, it.comment))) }
        // A null address throws NullPointerException. A null discount gives a null PointDiscount.
        18 -> (data as List<PickupPoint>).map { PickupPointInfo(it.address!!.toSubmission(), it.discount?.run { PointDiscount(amount, color) }, it.description) }
        19 -> (data as Order).id
        // Only the path of the card model is kept.
        20 -> (data as CardNetworkModel).run { Connection(path) }
        // A null completionDate throws. A null route or check becomes an empty list, and a null
        // total, usedBonuses or toPay becomes zero.
        21 -> (data as OrderReceipt).run { app.model2.OrderReceipt(completionDate!!, ArrayList(route.orEmpty().map { it.toSubmission() }), comment, ArrayList(check.orEmpty().map { PricedItem(it.title, it.cost) }), total ?: BigDecimal.ZERO, usedBonuses ?: BigDecimal.ZERO, toPay ?: BigDecimal.ZERO) }
        22 -> (data as OrderInfo).toDetails()
        23 -> (data as OrderInfo).toDetails()
        24 -> (data as String).run {
            // The parsed DateTime keeps the offset written in the string rather than converting it
            // to the device zone.
            val dateTime = ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(data)
            // The zone taken from that offset is later used both to format the clock text and as
            // the ServerClock zone.
            val timeZone = dateTime.zone.toTimeZone()
            // Current time in the server's zone, with the last two characters of the zone offset set to "00"
            val serverTime = SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
                    .apply { this.timeZone = timeZone }
                    .format(System.currentTimeMillis())
                    .let { datePattern -> "${datePattern.substring(0, datePattern.length - 2)}00" }
            // The third value is the device clock minus the parsed server instant. For example, if
            // the device reads 5000 ms later than the string's instant, the stored difference is
            // 5000.
            ServerClock(serverTime, timeZone, System.currentTimeMillis() - dateTime.millis)
        }
        else -> (data as SiteKeyInfo).siteKey?.android ?: ""
    }
}
