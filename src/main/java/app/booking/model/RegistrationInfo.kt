package app.booking.model

/**
 * Optional details sent with a phone's registration; the app sends none.
 */
class RegistrationInfo
