// Stand-in for the camera QR scanner (no camera scanner library is served here): it closes at
// once and returns no result, so the caller sees a cancel.
package com.gartebex.ui.scanQrCode

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class ScanQrCodeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        /** The toolbar's back arrow closes the scanner. */
        @JvmStatic
        fun onScanClick(activity: ScanQrCodeActivity, view: View?) = activity.finish()
    }
}
