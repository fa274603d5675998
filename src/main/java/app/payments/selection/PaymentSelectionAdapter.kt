/*
 * Shows a fixed list of payment methods as rows and highlights one of them. The selected index
 * lives in the adapter: updateItem moves it and asks RecyclerView to rebind just the old and new
 * rows. onBindViewHolder reads that index to colour each row, and it wires each row's tap to that
 * row's method. Personal accounts also show their formatted balance.
 */
package app.payments.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.data.mapper.ApiModels.PaymentMethod
import app.data.mapper.ApiModels.PersonalAccount
import app.ui.extensions.formatAmount
import app.ui.extensions.hideView
import app.ui.extensions.show
import kotlinx.android.synthetic.main.item_payment_method_default_row.view.*
import uz.onlinetaxi.client.R

/**
 * The ways to pay, one row each; a tap hands the method to the listener and the presenter marks
 * the chosen row through updateItem.
 */
class PaymentSelectionAdapter(
    private val paymentMethodList: List<PaymentMethod>,
    private val onPaymentMethodClick: (PaymentMethod) -> Unit
) : RecyclerView.Adapter<PaymentSelectionAdapter.ViewHolder>() {

    /**
     * -1 until the presenter names the selected row.
     */
    private var selectedPosition = -1

    /**
     * Example: with row 2 selected, updateItem(0) rebinds rows 2 and 0. Indices outside the list,
     * such as the starting -1, are stored but never notified.
     */
    fun updateItem(position: Int) {
        val previousPosition = selectedPosition
        selectedPosition = position
        if (previousPosition in paymentMethodList.indices) notifyItemChanged(previousPosition)
        if (position in paymentMethodList.indices) notifyItemChanged(position)
    }

    override fun getItemCount() = paymentMethodList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_method_default_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val paymentMethod = paymentMethodList[position]
        // Each row compares itself to selectedPosition at bind time, so a row is restyled only
        // when it is rebound.
        val selected = position == selectedPosition
        holder.itemView.apply {
            rowPaymentMethodSelectImageView.isSelected = selected
            rowPaymentMethodIconImageView.isSelected = selected
            val color = ContextCompat.getColor(context, if (selected) R.color.colorPrimary else R.color.colorTextDark)
            rowPaymentMethodNameTextView.setTextColor(color)
            rowPaymentMethodBalanceTextView.setTextColor(color)
            rowPaymentMethodIconImageView.setImageResource(paymentMethod.iconRes)
            // A card or an account with a name shows that name; the others show their kind.
            rowPaymentMethodNameTextView.text = paymentMethod.name ?: context.getString(paymentMethod.titleRes)
            // Only a PersonalAccount has a balance. Other rows hide the balance view, because a
            // recycled holder may still show one from an earlier bind.
            if (paymentMethod is PersonalAccount) {
                rowPaymentMethodBalanceTextView.text = paymentMethod.balance.formatAmount()
                rowPaymentMethodBalanceTextView.show()
            } else {
                rowPaymentMethodBalanceTextView.hideView()
            }
            // The listener is set anew on every bind, so a recycled holder reports the method now
            // bound to it, not the one it showed before.
            rowPaymentMethodLinearLayout.setOnClickListener { onPaymentMethodClick(paymentMethod) }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
