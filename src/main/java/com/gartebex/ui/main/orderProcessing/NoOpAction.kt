/*
 * Parameterless callback that does nothing when invoked.
 */
package com.gartebex.ui.main.orderProcessing

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
