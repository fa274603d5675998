package com.gartebex.ui.main.confirmRegistration

import com.gartebex.ui.customView.PinView
import app.ui.extensions.focusEditText
import uz.onlinetaxi.client.R

/**
 * Run after the error dialog closes: puts the focus back on the code field for a new attempt.
 * Does nothing once the fragment's view is gone.
 */
class SmsFallbackAction(private val fragment: ConfirmRegistrationFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<PinView>(R.id.confirmRegistrationSMSCodePinview)?.focusEditText()
    }
}
