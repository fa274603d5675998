/*
 * Overlay screen that shows the service-not-supported message in the shared warning text before
 * the base overlay's view setup runs.
 */
package app.servicezone

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gartebex.ui.common.serviceNotSupported.BaseServiceNotSupportedOverlayFragment
import uz.onlinetaxi.client.R

class ServiceNotSupportedFragment : BaseServiceNotSupportedOverlayFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        // The double-bang throws if the layout lacks the warning text view; text is set before
        // calling super.
        requireView().findViewById<TextView>(R.id.messageWarningTextView)!!
            .text = getString(R.string.service_not_supported)
        super.onViewCreated(view, savedInstanceState)
    }
}
