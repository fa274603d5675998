package com.gartebex.ui.main

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog

/**
 * "OK" in the location rationale dialog: the permission can no longer be asked for, so the app's
 * system settings page is opened where the user can grant it.
 */
class LocationRationaleAction(private val activity: MainActivity) : (AlertDialog) -> Unit {

    override fun invoke(dialog: AlertDialog) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
