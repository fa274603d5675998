/*
 * Stateless error callback that only forwards each throwable to ErrorLogger.
 */
package com.gartebex.ui.main.profileScreen

import app.logging.ErrorLogger

object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ErrorLogger.log(throwable)
    }

}
