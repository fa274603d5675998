/*
 * Builds a numbered list of route points: the JSON argument is parsed into addresses, and one
 * TextView row per address is inflated into the layout's container.
 */
package com.gartebex.ui.common.widgetListAddress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.model2.ClientAddress
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import uz.onlinetaxi.client.R

/**
 * The points of a route, one line each, read from the "addressesList" argument (a Gson JSON list
 * of ClientAddress).
 */
class WidgetListAddressFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.view_widget_list_address, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the argument nothing is parsed and the container stays empty.
        val json = arguments?.getString("addressesList") ?: return
        // The TypeToken keeps the element type, so Gson builds ClientAddress objects; a JSON null
        // gives an empty list.
        val addresses: List<ClientAddress> =
            Gson().fromJson(json, object : TypeToken<List<ClientAddress>>() {}.type) ?: emptyList()
        val container = view.findViewById<LinearLayout>(R.id.widgetListAddressContainerLinearLayout)!!
        addresses.forEachIndexed { index, clientAddress ->
            val row = layoutInflater.inflate(R.layout.item_widget_list_address, container, false) as TextView
            // Numbering starts at one: the address at index 2 is shown as point 3.
            row.text = getString(R.string.widget_list_address_point, index + 1, clientAddress.address.getFormattedAddress())
            container.addView(row)
        }
    }
}
