/*
 * Adapts search DTO lists into ClientAddress lists for a result callback and serves as the onNext
 * handler in AddressSearchRepository's search pipeline.
 */
package app.mapping

import app.booking.model.AddressDto
import app.data.mapper.toAddress
import app.model2.ClientAddress

internal class AddressResultCallback(
    private val onResult: (List<ClientAddress>) -> Unit
) : (List<AddressDto>) -> Unit {

    override fun invoke(addresses: List<AddressDto>) {
        val mapped = addresses.map { clientAddress -> ClientAddress(clientAddress.toAddress()) }
        onResult(mapped)
    }
}
