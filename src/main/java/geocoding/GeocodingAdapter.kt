/*
 * Shows addresses from its own list, shifted down by one row when the search-on-map row is on.
 * Rows map back to addresses by subtracting that offset.
 */
package geocoding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.ClientAddress
import uz.onlinetaxi.client.R

/**
 * Addresses found or offered on the address search screen. With needSearchOnMap the first row
 * opens the search on the map; every other row reports its address.
 */
class GeocodingAdapter(
    private val needSearchOnMap: Boolean,
    private val onSearchOnMapClick: () -> Unit,
    private val onAddressClick: (ClientAddress) -> Unit
) : RecyclerView.Adapter<GeocodingAdapter.AddressViewHolder>() {

    private val addresses = ArrayList<ClientAddress>()

    private val searchOnMapRows get() = if (needSearchOnMap) 1 else 0

    /**
     * Copies the given list into the adapter's own, so later changes to the caller's list are not
     * seen until the next call; then every row is rebound.
     */
    fun updateAddresses(addressList: List<ClientAddress>) {
        addresses.clear()
        addresses.addAll(addressList)
        notifyDataSetChanged()
    }

    /**
     * Three addresses with needSearchOnMap give four rows; with no addresses and the flag on, only
     * the map row shows.
     */
    override fun getItemCount(): Int = addresses.size + searchOnMapRows

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder =
        AddressViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_geocoding_address, parent, false)
        )

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val textView = holder.itemView.findViewById<TextView>(R.id.itemGeocodingAddressTextView)!!
        if (position < searchOnMapRows) {
            textView.setText(R.string.geocoding_search_on_map)
            holder.itemView.setOnClickListener { onSearchOnMapClick() }
        } else {
            // Position 1 maps to addresses[0] when the map row takes position 0.
            val address = addresses[position - searchOnMapRows]
            // A blank name stands for a bare point on the map.
            textView.text = address.address.formattedName.ifBlank {
                holder.itemView.context.getString(R.string.point_to_maps)
            }
            // The listener is reset on every bind, since holders are reused between the map row
            // and address rows.
            holder.itemView.setOnClickListener { onAddressClick(address) }
        }
    }

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
