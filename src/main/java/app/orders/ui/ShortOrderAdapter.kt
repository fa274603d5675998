/*
 * Binds a fixed list of ShortOrderInfo into recycled item_short_order_info rows. For each row,
 * onBindViewHolder wires the click to parameterizedAction with that row's order. It picks the icon
 * and status text from OrderState, and scheduled CREATE orders get special handling. It then fills
 * the car block and lists the route stops after the first. It sets the first address, and shows
 * the date and time only for CREATE or RESERVED orders. Views are reused, so each part is set or
 * hidden on every bind.
 */
package app.orders.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.ShortOrderInfo
import app.ui.extensions.getDateTimeLabels
import app.ui.extensions.hideView
import app.ui.extensions.isInFuture
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import com.gartebex.OrderState
import uz.onlinetaxi.client.R

class ShortOrderAdapter(private val listShortOrderInfo: List<ShortOrderInfo>,
                        private val parameterizedAction: (shortOrder: ShortOrderInfo) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return listShortOrderInfo.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ShortOrderViewHolder) {
            val orderInfo = listShortOrderInfo[position]
            val container = holder.itemView

            // A new action per bind captures this position's order, so a recycled row never
            // reports the previous order.
            container.setOnClickAction(ShortOrderClickAction(parameterizedAction, orderInfo))

            val orderState = OrderState.fromId(orderInfo.state)

            val iconView = container.findViewById<ImageView>(R.id.itemOrderIconImageView)!!

            val time = orderInfo.time
            val hasTime = time != null

            // A future time with state CREATE shows the clock icon. Every other case uses the
            // state's own image.
            val icon = when {
                (time != null && time.isInFuture()) -> {
                    when (orderInfo.state) {
                        OrderState.CREATE.stateId -> R.drawable.ic_status_time_black48
                        else -> orderState.imageResource
                    }
                }
                else -> {
                    orderState.imageResource
                }
            }
            iconView.setImageResource(icon)

            val stateView = container.findViewById<TextView>(R.id.itemOrderStateTextView)!!

            // Without a time, the state's text is used if it exists. Otherwise, CREATE shows
            // car_time_assigned and other states fall back to stateText, which may be null.
            val text = when {
                (!hasTime && orderState.stateText != null) -> {
                    orderState.stateText
                }
                else -> {
                    when (orderInfo.state) {
                        OrderState.CREATE.stateId -> R.string.car_time_assigned
                        else -> orderState.stateText
                    }
                }
            }

            // text is a string resource id, and null hides the label.
            if (text != null) {
                stateView.show()
                stateView.text = stateView.context.getString(text)
            } else {
                stateView.hideView()
            }

            // Hidden first so that rows with no assignee or car do not keep a previous row's car.
            itemView.findViewById<LinearLayout>(R.id.itemCarContLinearLayout)!!.hideView()
            orderInfo.assignee?.let { assignee ->
                assignee.car?.let { car ->
                    val carInfoContainer = itemView.findViewById<LinearLayout>(R.id.itemCarContLinearLayout)!!
                    carInfoContainer.show()

                    val regNum = itemView.findViewById<TextView>(R.id.itemRegNumTextView)!!
                    // Separate groups of digits and non-digits with a space
                    val chars = car.regNum.toCharArray()
                    // Inserts a space at each digit/non-digit switch. "01A123BC" becomes "01 A 123
                    // BC", and an empty number stays empty.
                    val res = StringBuilder(car.regNum.take(1))
                    var previousSign = if (chars.firstOrNull()?.isDigit() == true) 1 else -1
                    for (index in 1 until chars.size) {
                        val sign = if (chars[index].isDigit()) 1 else -1
                        if (previousSign * sign < 0) {
                            res.append(" ")
                        }
                        res.append(chars[index])
                        previousSign = sign
                    }
                    regNum.text = res.toString()

                    val brand = itemView.findViewById<TextView>(R.id.itemBrandTextView)!!

                    // Elvis binds looser than +, so a null identifier shows "brand model".
                    brand.text = car.identifier ?: car.brand + " " + car.model

                    val color = itemView.findViewById<TextView>(R.id.itemColorTextView)!!

                    color.text = car.color
                }
            }

            val addressListContainer = itemView.findViewById<LinearLayout>(R.id.itemOrderContLinearLayout)!!

            // Cleared because a recycled container still holds the stop rows of its last order.
            addressListContainer.removeAllViews()

            val routes = orderInfo.route

            val routesCount = routes.size


            // The first point is shown separately, so the list starts at index 1. Three points
            // give two rows, and one or zero points give none.
            if (routesCount > 1) {

                var currentRouteIndex = 1

                while (currentRouteIndex < routesCount) {

                    val itemContainer = LayoutInflater.from(addressListContainer.context)
                            .inflate(R.layout.item_orders_addresses, addressListContainer, false)

                    val addressTextView = itemContainer.findViewById<TextView>(R.id.addressListTextView)!!


                    addressTextView.text =
                            if (routes[currentRouteIndex].formattedName.isBlank()) {
                                addressTextView.context.getString(R.string.point_to_maps)
                            } else {
                                routes[currentRouteIndex].formattedName
                            }

                    addressListContainer.addView(itemContainer)

                    currentRouteIndex++
                }
            }


            if (orderInfo.route.isNotEmpty()) {
                val addressOne = itemView.findViewById<TextView>(R.id.itemOrdersOneAddressTextView)!!
                addressOne.text = orderInfo.route.first().formattedName
            } else {
                // Cleared so an empty route does not keep a recycled address.
                itemView.findViewById<TextView>(R.id.itemOrdersOneAddressTextView)!!.text = ""
            }

            val timeText = itemView.findViewById<TextView>(R.id.itemTimeTextView)!!
            // Hidden by default. It is shown only for CREATE or RESERVED orders that have a time,
            // as two lines taken from the label pair.
            timeText.hideView()
            if (orderInfo.state == OrderState.CREATE.stateId || orderInfo.state == OrderState.RESERVED.stateId) {

                if (time != null) {
                    timeText.show()
                    val date = time.getDateTimeLabels(timeText.context)
                    timeText.text = date.first + "\n" + date.second
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_short_order_info, parent, false)
        return ShortOrderViewHolder(view)
    }

    /**
     * Holds no fields. onBindViewHolder's cast holds because onCreateViewHolder returns only this
     * type.
     */
    class ShortOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
