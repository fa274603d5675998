/*
 * Requests price estimations for a route built from the current address and the stored addresses.
 * getTicket sends one tariff with its mandatory options taken from the selected ServiceInfo.
 * getTickets and getTicketCount go through buildRouteEstimate, which sends the user's selected
 * options only for the selected tariff. All paths use the same payment method, time limit and
 * pickup point lookups, and an empty route fails locally without a request.
 */
package app.mapping

import app.api.BalanceApi
import app.booking.model.EstimationParams
import app.booking.model.GeoLocation
import app.booking.model.ServiceInfo
import app.booking.model.TariffOptionsRequest
import app.data.DataRepositoryImpl
import app.data.mapper.toEstimations
import app.data.mapper.toLatLngDto
import app.data.mapper.toPaymentMethodDto
import app.model2.EstimationsOrder
import io.reactivex.rxjava3.core.Single

class RouteEstimateRepository(
    private val generalDataSource: DataRepositoryImpl
) : BalanceApi {

    override fun getTicket(tariffId: Long): Single<EstimationsOrder> {
        // Requires the selected value to be a ServiceInfo; otherwise the cast throws.
        val services = generalDataSource.getSelectedAddress().get() as ServiceInfo
        val tariff = services.tariffs?.firstOrNull { it.id == tariffId }
        // If tariffId is not among the selected service's tariffs, this list stays empty and is
        // sent as an empty list rather than null.
        val mandatoryOptionIds = mutableListOf<Long>()

        tariff?.options?.forEach { option ->
            if (option.isMandatory) {
                mandatoryOptionIds.add(option.id)
            }
        }

        val payment = generalDataSource.getSelectedPaymentMethod().toPaymentMethodDto()
        val tariffs = listOf(
            TariffOptionsRequest(
                tariffId = tariffId,
                optionIds = mandatoryOptionIds
            )
        )
        val route = collectRouteOrigins()
        val timeValue = generalDataSource.getTimeLimit()
        val pickupAddressId = generalDataSource.getCurrentAddress()?.pickupPointId
        val params = EstimationParams(
            paymentMethod = payment,
            route = route,
            tariffs = tariffs,
            time = timeValue,
            pickupPointId = pickupAddressId
        )

        return if (params.route.isNotEmpty()) {
            generalDataSource.getOrderDetails(params).map { it.toEstimations() }
        } else {
            Single.error(Throwable("Route is empty"))
        }
    }

    override fun getTickets(tariffIds: List<Long>): Single<EstimationsOrder> {
        return buildRouteEstimate(tariffIds, collectRouteOrigins())
    }

    private fun collectRouteOrigins(): List<GeoLocation> {
        return buildList {
            // Order matters: the current address position goes first, then each stored address
            // that has a position; addresses without one are skipped. Example: no current position
            // and three stored addresses, two of them with positions, gives a two-point route.
            generalDataSource.getCurrentAddress()?.address?.position?.let { add(it.toLatLngDto()) }
            addAll(
                generalDataSource.getAddresses()
                    .mapNotNull { it.address.position }
                    .map { it.toLatLngDto() }
            )
        }
    }

    /**
     * Emits the submission time of the first estimation, -1 without one; not a number of items.
     */
    override fun getTicketCount(tariffId: Long): Single<Int> {
        return buildRouteEstimate(listOf(tariffId), collectRouteOrigins())
            .flatMap { Single.just(it.estimationOrder.firstOrNull()?.submissionTime?.toInt() ?: -1) }
    }

    private fun buildRouteEstimate(tariffIds: List<Long>, routeOrigins: List<GeoLocation>): Single<EstimationsOrder> {
        val selectedTimeSlots = generalDataSource.getTimeSlots()
        val selectedTimeSlotId = generalDataSource.getCurrentLocationData()?.id
        val selectedPaymentMethod = generalDataSource.getSelectedPaymentMethod()
        val pickupPointId = generalDataSource.getCurrentAddress()?.pickupPointId
        val payment = selectedPaymentMethod.toPaymentMethodDto()
        // Selected options are sent only for the currently selected tariff
        val paramTariffs = tariffIds.map { tariffId ->
            val selectedOptions = if (tariffId == selectedTimeSlotId) {
                selectedTimeSlots[selectedTimeSlotId]?.filter { it.isSelected }?.map { it.id }
            } else null
            TariffOptionsRequest(tariffId = tariffId, optionIds = selectedOptions)
        }

        val timeValue = generalDataSource.getTimeLimit()
        val params = EstimationParams(
            payment, routeOrigins, paramTariffs, timeValue, pickupPointId = pickupPointId
        )

        // Checked before any request, so an empty route yields an error Single without calling
        // getOrderDetails.
        return if (params.route.isNotEmpty()) {
            generalDataSource.getOrderDetails(params).map { it.toEstimations() }
        } else {
            Single.error(Throwable("Route is empty"))
        }
    }
}
