/*
 * Overlay screen that puts the no-service-zone message into the shared warning text before handing
 * over to the base overlay's view setup.
 */
package app.servicezone

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gartebex.ui.common.serviceNotSupported.BaseServiceNotSupportedOverlayFragment
import uz.onlinetaxi.client.R

class NoServiceZoneFragment : BaseServiceNotSupportedOverlayFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The double-bang throws if the layout has no warning text view; text is set before super
        // so the base setup sees it.
        requireView().findViewById<TextView>(R.id.messageWarningTextView)!!
            .text = getString(R.string.no_service_zone)
        super.onViewCreated(view, savedInstanceState)
    }
}
