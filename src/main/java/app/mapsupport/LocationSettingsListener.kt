/*
 * Handles a failed location-settings check. A resolvable RESOLUTION_REQUIRED failure starts the
 * system resolution flow, whose result returns to the activity under requestCode. Any other
 * ApiException shows its message, or a fixed text, as a short toast.
 */
package app.mapsupport

import android.app.Activity
import android.widget.Toast
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener

class LocationSettingsListener(private val activity: Activity, private val requestCode: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // Exceptions that are not ApiException are dropped without any feedback.
        if (e is ApiException) {
            if (e.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                if (e is ResolvableApiException) {
                    e.startResolutionForResult(activity, requestCode)
                }
            } else {
                val message = e.message ?: "Location settings error"
                Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
