package errors

/**
 * Server error codes whose message is meant for the user, so screens show it as it is.
 */
object ErrorCodes {
    /** -10008 and -60009: the confirmation code was refused; -50002: the promo code was used. */
    fun nonFatalCodes(): Collection<Int> = setOf(-10008, -50002, -60009)
}
