package app.entity

import app.booking.model.AddressDto

/**
 * One of "my addresses" as the local database keeps it. An id of 0 asks the database for a new
 * one; any other id replaces the stored address with that id.
 */
data class SavedAddress(
    val id: Long = 0,
    val alias: String = "",
    val address: AddressDto,
    val comment: String? = null,
    val entrance: String? = null,
    val flat: String? = null,
    val pickupPointId: Long? = null,
)
