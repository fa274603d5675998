/*
 * Shows order history rows in a RecyclerView. setHistory stores the list and redraws everything,
 * onCreateViewHolder inflates item_history, and onBindViewHolder hands each order and the click
 * callback to HistoryViewHolder.bind. bind fills a recycled row from scratch: status icon and text
 * from the order state, a car block with a spaced plate number, the first route point as the main
 * address, the remaining points as inflated rows, and a time label. Because rows are reused, each
 * block is hidden, cleared or set in both branches, so no data from a previously bound order stays
 * visible.
 */
package app.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.ShortOrderInfo
import app.ui.extensions.getDateTimeLabels
import app.ui.extensions.hideView as hide
import app.ui.extensions.isInFuture
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.ui.extensions.tintImage
import com.gartebex.OrderState
import uz.onlinetaxi.client.R

/**
 * Адаптер для списка истории заказов.
 * @param onItemClick Обработчик клика по элементу.
 */
class HistoryAdapter(
    private val onItemClick: (ShortOrderInfo) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first setHistory call, and the adapter reports zero items until then.
     */
    private var historyList: List<ShortOrderInfo>? = null

    // Обновление списка истории
    fun setHistory(history: List<ShortOrderInfo>) {
        historyList = history
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = historyList?.size ?: 0

    /**
     * Returns the order's id, falling back to 0L when no list has been set.
     */
    override fun getItemId(position: Int): Long = historyList?.get(position)?.id ?: 0L

    /**
     * The cast holds because onCreateViewHolder only creates HistoryViewHolder; viewType is not
     * used.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HistoryViewHolder).let { vh ->
            historyList?.get(position)?.let { order ->
                vh.bind(order, onItemClick)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_history, parent, false)
        return HistoryViewHolder(view)
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The click is rebound to this exact order, so a recycled row never reports the order it
         * showed before.
         */
        fun bind(order: ShortOrderInfo, onItemClick: (ShortOrderInfo) -> Unit) {
            itemView.setOnClickAction { onItemClick(order) }

            // OrderState.of maps the raw state to an object whose imageResource, tintImageId and
            // stateText are read inside this block.
            with(OrderState.of(order.state)) {
                itemView.findViewById<ImageView>(R.id.itemOrderIconImageView)!!.apply {
                    setImageResource(
                        if (order.time?.isInFuture() == true) {
                            R.drawable.ic_status_time_black48
                        } else {
                            imageResource
                        }
                    )
                    tintImage(tintImageId)
                }

                // The state text shows only for orders without a time, where the time label is
                // gone, and only if the state defines text; otherwise it is hidden so a recycled
                // row does not keep old text.
                if (order.time == null && stateText != null) {
                    itemView.findViewById<TextView>(R.id.itemOrderStateTextView)!!.apply {
                        show()
                        text = context.getString(stateText!!)
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.itemOrderStateTextView)!!.hide()
                }
            }

            // Hidden first so a row whose order has no assignee or no car shows no car block from
            // an earlier order; it is shown again only when a car exists.
            itemView.findViewById<LinearLayout>(R.id.itemCarContLinearLayout)!!.hide()
            if (order.assignee != null) {
                order.assignee.car?.let { car ->
                    itemView.findViewById<LinearLayout>(R.id.itemCarContLinearLayout)!!.apply {
                        show()
                    }

                    // Разбиваем госномер на группы букв и цифр
                    itemView.findViewById<TextView>(R.id.itemRegNumTextView)!!.text =
                        car.regNum.toCharArray().let { chars ->
                            // chars[0] requires a non-empty regNum, so an empty one yields "".
                            if (chars.isEmpty()) return@let ""
                            // prev is 1 for a digit and -1 for anything else, so a product below
                            // zero marks a switch between digits and non-digits, where a space is
                            // inserted. Example: "01A123BC" gives "01 A 123 BC".
                            var prev = if (chars[0].isDigit()) 1 else -1
                            val regNum = StringBuilder("" + chars[0])
                            for (i in 1 until chars.size) {
                                val current = if (chars[i].isDigit()) 1 else -1
                                if (current * prev < 0) {
                                    regNum.append(" ")
                                }
                                regNum.append(chars[i])
                                prev = current
                            }
                            regNum.toString()
                        }

                    // A non-null identifier replaces the brand and model pair.
                    itemView.findViewById<TextView>(R.id.itemBrandTextView)!!.text = car.identifier ?: "${car.brand} ${car.model}"

                    itemView.findViewById<TextView>(R.id.itemColorTextView)!!.text = car.color
                }
            }

            // Дочерние адреса
            itemView.findViewById<LinearLayout>(R.id.itemOrderContLinearLayout)!!.apply {
                // Clears rows added by earlier binds of this recycled view before the stops are
                // added again.
                removeAllViews()
                order.route.size.let { size ->
                    for (i in 1 until size) {
                        LayoutInflater.from(context)
                            .inflate(R.layout.item_orders_addresses, this, false).apply {
                                findViewById<TextView>(R.id.addressListTextView)!!.apply {
                                    // Full addresses are used when route points differ in
                                    // administrative component, otherwise the formatted form; a
                                    // blank result falls back to the point_to_maps string.
                                    text = (if (order.hasDifferentDrivers) {
                                        order.route[i].fullAddress
                                    } else {
                                        order.route[i].getFormattedAddress()
                                    }).takeIf { it.isNotBlank() } ?: context.getString(R.string.point_to_maps)
                                }
                                addView(this)
                            }
                    }
                }
            }

            // Главный адрес
            if (order.route.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.itemOrdersOneAddressTextView)!!.text = (
                        if (order.hasDifferentDrivers) {
                            order.route.first().fullAddress
                        } else {
                            order.route.first().getFormattedAddress()
                        }).takeIf { it.isNotBlank() } ?: itemView.context.getString(R.string.point_to_maps)
            } else {
                // An empty route clears the main address so no text from a recycled row remains.
                itemView.findViewById<TextView>(R.id.itemOrdersOneAddressTextView)!!.text = ""
            }

            // Время заказа
            order.time?.let { time ->
                with(time.getDateTimeLabels(itemView.context)) {
                    ("$first\n$second").also { label ->
                        itemView.findViewById<TextView>(R.id.itemTimeTextView)!!.apply {
                            View.VISIBLE.also {
                                this@apply.setVisibility(it)
                                // removePrefix drops one leading zero from the combined label,
                                // e.g. "09:30" becomes "9:30"; the second label after the newline
                                // is untouched.
                                text = label.removePrefix("0")
                            }
                        }
                    }
                }
            }
                ?: itemView.findViewById<TextView>(R.id.itemTimeTextView)!!.apply {
                    // Reached only when order.time is null, since the let block otherwise yields a
                    // non-null label; GONE also removes the label from the layout.
                    visibility = View.GONE
                }
        }

        // Проверка, различаются ли названия административных компонентов точек маршрута
        private val ShortOrderInfo.hasDifferentDrivers: Boolean
            get() {
                // Routes of zero or one point never count as different. Each point's
                // administrativeComponent name is compared with the first point's, with two null
                // names counting as equal; names "A", "A", "B" return true at the third point.
                if (route.size > 1) {
                    val initialDriver = route.first()
                    for (i in route.indices) {
                        val currentDriver = route[i]
                        if (currentDriver.administrativeComponent?.name != initialDriver.administrativeComponent?.name) {
                            return true
                        }
                    }
                }
                return false
            }
    }
}
