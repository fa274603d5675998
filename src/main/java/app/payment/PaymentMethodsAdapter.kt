/*
 * Shows the payment methods in order, followed by one add row at the end, and highlights the row
 * at a single selected position. Tapping an ExternalPaymentMethod row calls the select listener,
 * and tapping the add row calls the add listener. Selection changes only through selectPosition,
 * called from outside, which redraws the old and new rows.
 */
package app.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.data.mapper.ApiModels.ExternalPaymentMethod
import app.data.mapper.ApiModels.PaymentMethod
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import kotlinx.android.synthetic.main.item_payment_method_add_row.view.*
import kotlinx.android.synthetic.main.item_payment_method_default_row.view.*
import uz.onlinetaxi.client.R

class PaymentMethodsAdapter(private val paymentMethodList: List<PaymentMethod>,
                            private val selectReplenishmentMethodClickListener: (PaymentMethod) -> Unit,
                            private val addNewReplenishmentMethodClickListener: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts at 0, so the first method is highlighted before any selection is made.
     */
    private var selectedPosition = 0


    fun selectPosition(position: Int) {
        val previousPosition = selectedPosition
        selectedPosition = position
        // The previous row is redrawn so it loses its highlight; if both positions are the same,
        // that row is notified twice.
        notifyItemChanged(previousPosition)
        notifyItemChanged(position)
    }

    /**
     * The extra row is the add row, so an empty list still shows one row.
     */
    override fun getItemCount() = paymentMethodList.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ADD) {
            AddViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method_add_row, parent, false))
        } else {
            DefaultViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method_default_row, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, with 3 methods, positions 0 to 2 are methods and position 3 is the add row.
        return if (position == paymentMethodList.size) TYPE_ADD else TYPE_NORMAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val paymentMethodForRow = position == selectedPosition
        if (getItemViewType(position) == TYPE_ADD) {
            (holder as AddViewHolder).itemView.addPaymentMethodAddView.setOnClickAction { addNewReplenishmentMethodClickListener() }
        } else {
            (holder as DefaultViewHolder)
            val paymentMethod = paymentMethodList[position]
            holder.itemView.apply {
                rowPaymentMethodSelectImageView.isSelected = paymentMethodForRow
                rowPaymentMethodIconImageView.isSelected = paymentMethodForRow
                // Both colors are set in each case because row views are reused and may still
                // carry the previous row's state.
                if (paymentMethodForRow) {
                    rowPaymentMethodNameTextView.setTextColor(ContextCompat.getColor(rowPaymentMethodNameTextView.context, R.color.colorPrimary))
                    rowPaymentMethodBalanceTextView.setTextColor(ContextCompat.getColor(rowPaymentMethodNameTextView.context, R.color.colorPrimary))
                } else {
                    rowPaymentMethodNameTextView.setTextColor(ContextCompat.getColor(rowPaymentMethodNameTextView.context, R.color.colorTextDark))
                    rowPaymentMethodBalanceTextView.setTextColor(ContextCompat.getColor(rowPaymentMethodNameTextView.context, R.color.colorTextDark))
                }
                // Only ExternalPaymentMethod sets the icon, text, hidden balance and click action;
                // other types leave these unchanged in this bind.
                when(paymentMethod) {
                    is ExternalPaymentMethod -> {
                        rowPaymentMethodIconImageView.setImageResource(paymentMethod.iconRes)
                        // Title and subtitle are joined by one space.
                        rowPaymentMethodNameTextView.text = "${paymentMethod.title} ${paymentMethod.subtitle}"
                        rowPaymentMethodBalanceTextView.hideView()
                        rowPaymentMethodLinearLayout.setOnClickAction { selectReplenishmentMethodClickListener(paymentMethod) }
                    }
                    else -> {}
                }
            }
        }
    }

    class DefaultViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class AddViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * These values only need to differ from each other, so onCreateViewHolder can tell the two
         * row types apart.
         */
        private const val TYPE_NORMAL = 1
        private const val TYPE_ADD = 2

    }
}
