/*
 * Lists transactions in a RecyclerView. addTransactions appends the given items and redraws the
 * whole list. onBindViewHolder turns each item's numeric type code into a TransactionType for the
 * row's icon and label. It also formats the date and shows either the plus or the minus amount,
 * with its marker view. onCreateViewHolder inflates each row through inflate2.
 */
package app.transactions

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model2.Transaction
import app.tariff.inflate2
import app.ui.extensions.hideView
import app.ui.extensions.show
import com.gartebex.TransactionType
import kotlinx.android.synthetic.main.item_history_transaction_row.view.*
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import uz.onlinetaxi.client.R
import java.math.BigDecimal

class TransactionHistoryAdapter : RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder>() {

    /**
     * Items are only appended and never removed, so passing the same list twice shows every row
     * twice.
     */
    private val transactions: ArrayList<Transaction> = ArrayList()

    fun addTransactions(transactionList: ArrayList<Transaction>) {
        transactions.addAll(transactionList)
        // The whole list is rebound, even though only the new items were appended at the end.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val item = transactions[position]
        // Only codes 11 to 14 and 23 to 26 are known; for example 23 gives MINUS_FOR_RIDE, and any
        // other code gives UNDEFINE.
        val type = when (item.type) {
            24 -> TransactionType.PLUS_AT_THE_DISCRETION_TAXI_SERVICE
            23 -> TransactionType.MINUS_FOR_RIDE
            26 -> TransactionType.FINE_FOR_DENIED_RIDE
            25 -> TransactionType.MINUS_AT_THE_DISCRETION_TAXI_SERVICE
            14 -> TransactionType.PLUS_FOR_RIDE_TO_DRIVER_FROM_FRIEND
            13 -> TransactionType.PLUS_FOR_RIDE_TO_CLIENT_FROM_FRIEND
            12 -> TransactionType.PLUS_FOR_RIDE_TO_DRIVER
            11 -> TransactionType.PLUS_FOR_RIDE_TO_CLIENT
            else -> TransactionType.UNDEFINE
        }
        holder.itemView.rowHistoryTransactionImageView.setImageResource(type.iconId)
        // The pattern prints the day without padding, the full month name and 24-hour time; if
        // building or printing the date throws, the row shows empty text.
        holder.itemView.rowHistoryTransactionDateTextView.text = try {
            DateTimeFormat.forPattern("d MMMM HH:mm:ss").print(DateTime(item.date))
        } catch (e: Throwable) {
            ""
        }
        holder.itemView.rowHistoryTransactionTypeTextView.setText(type.messageId)
        // The comparison uses BigDecimal compareTo, so 5.00 counts as positive and shows "+5.00".
        // Zero falls into the minus branch and shows "0" with no sign. Both branches set the
        // visibility of all four views because recycled holders keep whatever an earlier row left.
        if (item.amount > BigDecimal(0)) {
            holder.itemView.rowHistoryTransactionPlusTextView.text = "+${item.amount}"
            holder.itemView.rowHistoryTransactionMinusTextView.hideView()
            holder.itemView.rowHistoryTransactionMinusView.hideView()
            holder.itemView.rowHistoryTransactionPlusTextView.show()
            holder.itemView.rowHistoryTransactionPlusView.show()
        } else {
            holder.itemView.rowHistoryTransactionMinusTextView.text = item.amount.toString()
            holder.itemView.rowHistoryTransactionPlusTextView.hideView()
            holder.itemView.rowHistoryTransactionPlusView.hideView()
            holder.itemView.rowHistoryTransactionMinusTextView.show()
            holder.itemView.rowHistoryTransactionMinusView.show()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        return TransactionViewHolder(inflate2(parent, "parent", R.layout.item_history_transaction_row, parent, false))
    }

    class TransactionViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
