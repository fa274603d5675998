/*
 * RecyclerView adapter that lists named items, showing each item's name and code and reporting
 * taps on a row. The list is passed in and handed back as the same reference by getAddresses, so
 * whoever changes it must also notify the adapter.
 */
package app.prinono

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model2.NamedItem
import uz.onlinetaxi.client.R

class AddressAdapter(
    private val addresses: ArrayList<NamedItem>,
    val onAddressClicked: (address: NamedItem) -> Unit
) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    override fun getItemCount(): Int = addresses.size

    /**
     * Views are looked up on each bind with safe calls, so a row whose layout lacks one of these
     * ids simply leaves that part unset.
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = addresses[position]
        holder.itemView.findViewById<TextView>(R.id.itemPrinonoAddressTextView)
            ?.text = address.name
        holder.itemView.findViewById<TextView>(R.id.itemPrinonoAddressParentTextView)
            ?.text = address.code
        // The click lambda captures the item at bind time; a recycled row gets a new listener on
        // its next bind.
        holder.itemView.findViewById<ConstraintLayout>(R.id.itemPrinonoAddress)
            ?.setOnClickListener { onAddressClicked(address) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_prinono_address, parent, false)
        return AddressViewHolder(view)
    }

    fun getAddresses(): ArrayList<NamedItem> = addresses

    inner class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {

        /**
         * Zero matches RecyclerView's default view type, since getItemViewType is not overridden.
         */
        const val ITEM_VIEW_TYPE = 0
    }
}
