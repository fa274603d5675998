/*
 * Binds a list of menu items into sliding-menu rows, each showing the item's icon and localized
 * name. A row tap is handled by an ActionClickListener built from the row view and its item, so
 * click behaviour lives outside this adapter.
 */
package app.slidingmenu

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model2.MenuItem
import app.tariff.inflate2
import app.ui.extensions.ActionClickListener
import uz.onlinetaxi.client.R

class SlidingMenuAdapter(private val menuItemsList: List<MenuItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every row uses one layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate2(parent, "parent", R.layout.item_sliding_menu, parent, false)
        return MenuViewHolder(view)
    }

    override fun getItemCount(): Int {
        return menuItemsList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MenuViewHolder).bind(menuItemsList[position])
    }

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun bind(menuItemModel : MenuItem){
            itemView.findViewById<ImageView>(R.id.itemSlidingMenuImageView)!!.setImageResource(menuItemModel.icon)
            // name holds a string resource id rather than text, so it is resolved through the
            // row's resources.
            itemView.findViewById<TextView>(R.id.itemSlidingMenuTextView)!!.text = itemView.resources.getString(menuItemModel.name)
            itemView.findViewById<ConstraintLayout>(R.id.itemSlidingMenuConstraintLayout)!!.setOnClickListener(ActionClickListener(itemView, menuItemModel))
        }
    }
}
