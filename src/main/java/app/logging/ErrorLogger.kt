package app.logging

import timber.log.Timber

/**
 * Writes errors that a screen does not show to the log.
 */
object ErrorLogger {

    fun log(throwable: Throwable) {
        Timber.e(throwable)
    }

    fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    fun error(throwable: Throwable) {
        Timber.e(throwable)
    }
}
