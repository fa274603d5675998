/*
 * Passes errors from loading saved addresses to ErrorLogger without telling the user.
 */
package com.gartebex.ui.main.myAddresses

import app.logging.ErrorLogger

internal object AddressesErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ErrorLogger.logError(throwable)
    }
}
