package logging

import timber.log.Timber

/**
 * Reports a caught throwable through Timber (the planted tree sends it to Crashlytics).
 */
object ErrorLogger {
    fun log(t: Throwable) = Timber.e(t)

    fun logError(t: Throwable) = Timber.e(t)
}
