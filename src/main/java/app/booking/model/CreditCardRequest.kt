package app.booking.model

/**
 * Asks for a page where the client enters a new card; it has no fields.
 */
class CreditCardRequest
