/*
 * Function object that logs each Throwable it receives through Timber.
 */
package com.gartebex.ui.main.rating

import timber.log.Timber

internal object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) =
        Timber.e(error)
}
