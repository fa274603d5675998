/*
 * Shows saved addresses in a RecyclerView and passes a tapped row's address to the caller's
 * lambda. removeItemById changes the backing list in place, so the list given to the constructor
 * has to be an ArrayList or the cast fails.
 */
package app.myaddresses

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.SavedAddress
import app.tariff.inflate2
import app.ui.extensions.setOnClickAction
import uz.onlinetaxi.client.R

class MyAddressAdapter (private val myAddressList: List<SavedAddress>, private val clickListener: (SavedAddress) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate2(parent, "parent", R.layout.item_my_address_row, parent, false)
        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int {
        return myAddressList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AddressViewHolder).bind(myAddressList[position], clickListener)
    }

    class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun bind(myAddress : SavedAddress, clickListener: (SavedAddress) -> Unit){
            // The name is chosen in order: a non-empty saved name such as "Home" wins. If the name
            // is empty, the formatted address is shown. If that is empty too, the localized
            // point-to-maps text is shown.
            itemView.findViewById<TextView>(R.id.rowMyAddressNameTextView)!!.text = if (myAddress.name.isNotEmpty()) myAddress.name else
                if (myAddress.clientAddress.address.formattedName.isEmpty()) itemView.context.getString(R.string.point_to_maps) else myAddress.clientAddress.address.formattedName
            itemView.findViewById<LinearLayout>(R.id.rowMyAddressContainerLinearLayout)!!.setOnClickAction{
                clickListener.invoke(myAddress)
            }
        }
    }

    fun removeItemById(id: Long){
        // Finds the position of the first row whose roomId matches.
        val index = myAddressList.indexOf(myAddressList.firstOrNull { it.roomId == id })
        (myAddressList as ArrayList<SavedAddress>).removeAt(index)
        // Notifying with the removed position lets the RecyclerView animate just that row instead
        // of rebinding the whole list.
        notifyItemRemoved(index)
    }

}
