/*
 * Shows a fixed list of SavedAddress items in a RecyclerView, one text row per item, and passes
 * the tapped item to the callback given at construction. Rows are inflated from
 * item_my_favorite_address; the holder is a bare wrapper, so the text view is looked up in each
 * onBindViewHolder call.
 */
package app.address.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.SavedAddress
import app.ui.extensions.setOnClickAction
import uz.onlinetaxi.client.R

class MyAddressAdapter(private val myAddressList: List<SavedAddress>, private val clickListener: (SavedAddress) -> Unit) :
    RecyclerView.Adapter<MyAddressAdapter.AddressViewHolder>() {
  override fun getItemCount(): Int = myAddressList.size
  override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {

    val itemAddress = myAddressList[position]

    with(holder.itemView) {

      // Shows the name, else the address text; texts longer than 26 characters are cut to 22 plus "..."
      findViewById<TextView>(R.id.itemMyFavoriteAddressTextView)?.text = when {
        // A 30-character name shows as its first 22 characters plus "...", 25 in all; a name of
        // exactly 26 is shown whole.
        itemAddress.name.length > 26 -> itemAddress.name.substring(0, 22) + "..."
        itemAddress.name.isNotEmpty() -> itemAddress.name
        // Reached only when the name is empty, so the placeholder string appears when neither name
        // nor address text exists.
        itemAddress.clientAddress.address.formattedName.isEmpty() -> context.getString(R.string.point_to_maps)
        itemAddress.clientAddress.address.formattedName.length > 26 -> itemAddress.clientAddress.address
            .formattedName.substring(0, 22) + "..."
        else -> itemAddress.clientAddress.address.formattedName
      }

      findViewById<TextView>(R.id.itemMyFavoriteAddressTextView)?.setOnClickAction {
        // Uses the item captured in this bind, so a click reports the item bound here.
        clickListener(itemAddress)
      }
    }

  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {

    // attachToRoot is false because RecyclerView adds the row to its parent itself.
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_favorite_address, parent, false)

    return AddressViewHolder(view)
  }

  class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
