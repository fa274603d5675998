/*
 * Shows a list of MessageUiModel rows using five layouts. getItemViewType picks a type from the
 * message's source and status, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder recomputes the type and fills the holder. setMessages swaps the whole list and
 * redraws every row. Only incoming rows get the clickAction callback, which fires with the row's
 * position when its resend image is tapped.
 */
package app.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMessageInResendBinding
import app.binding.ItemMessageInSentBinding
import app.binding.ItemMessageInTextBinding
import app.binding.ItemMessageOutBinding
import app.binding.ItemMessageOutSystemBinding
import app.chat.MessageUiModel
import uz.onlinetaxi.client.R

class MessagingAdapter(
    private val clickAction: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by setMessages and never changed in place. It starts empty, so the item
     * count is 0 until the first call.
     */
    private var messages = listOf<MessageUiModel>()

    fun setMessages(messageList: List<MessageUiModel>) {
        this.messages = messageList
        // Every row is rebound because the list is swapped without item-level change
        // notifications, and no diffing or item animations take place.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = messages.size

    override fun getItemViewType(position: Int): Int {
        // A position outside the list falls back to the system type instead of throwing.
        val item = messages.getOrNull(position) ?: return ITEM_TYPE_SYSTEM
        return when (item.source) {
            SOURCE_PASSENGER -> {
                // For passenger messages, Received or Read gives the sent layout and Processing
                // gives the processing layout. Any other status, including an unexpected one,
                // gives the incoming layout with its resend button.
                when(item.status) {
                    STATUS_RECEIVED, STATUS_READ -> ITEM_TYPE_SENT
                    STATUS_PROCESSING -> ITEM_TYPE_PROCESSING
                    else -> ITEM_TYPE_INCOMING
                }
            }
            // Driver messages use the outgoing layout. Any source other than the two constants is
            // shown as a system row.
            SOURCE_DRIVER -> ITEM_TYPE_OUTGOING
            else -> ITEM_TYPE_SYSTEM
        }
    }

    /**
     * viewType comes from getItemViewType. Type 3 (outgoing) and any unknown value both reach the
     * else branch and get the outgoing layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_SENT ->
                SentViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_message_in_sent, parent, false)
                )
            ITEM_TYPE_INCOMING ->
                IncomingViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_message_in, parent, false),
                    clickAction
                )
            ITEM_TYPE_PROCESSING ->
                ProcessingViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_message_processing, parent, false)
                )
            ITEM_TYPE_SYSTEM ->
                SystemViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_message_out_system, parent, false)
                )
            else ->
                OutgoingViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_message_out, parent, false)
                )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the current list. Every branch except processing checks the
        // holder's class before binding, and a mismatch leaves the row unbound.
        when(getItemViewType(position)) {
            ITEM_TYPE_SENT -> {
                if (holder is SentViewHolder) {
                    holder.bind(messages[position])
                }
            }
            ITEM_TYPE_OUTGOING -> {
                if (holder is OutgoingViewHolder) {
                    holder.bind(messages[position])
                }
            }
            ITEM_TYPE_INCOMING -> {
                if (holder is IncomingViewHolder) {
                    // Only incoming rows need the position, because their resend callback reports
                    // it.
                    holder.bind(messages[position], position)
                }
            }
            ITEM_TYPE_PROCESSING -> {
                (holder as ProcessingViewHolder).bind(messages[position])
            }
            ITEM_TYPE_SYSTEM -> {
                if (holder is SystemViewHolder) {
                    holder.bind(messages[position])
                }
            }
        }
    }

    class SentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is created once per holder and reused on every rebind when the row is
         * recycled.
         */
        private val binding = ItemMessageInSentBinding.bind(view)

        fun bind(message: MessageUiModel) {
            binding.text.text = message.text
            binding.addText.text = message.createdAt
        }
    }

    class ProcessingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Processing rows show only the text, with no timestamp.
         */
        private val binding = ItemMessageInTextBinding.bind(view)

        fun bind(message: MessageUiModel) {
            binding.text.text = message.text
        }
    }

    class IncomingViewHolder(
        view: View,
        private val clickAction: (position: Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        private val binding = ItemMessageInResendBinding.bind(view)

        fun bind(message: MessageUiModel, position: Int) {
            binding.text.text = message.text
            // The listener is replaced on each bind, so a recycled holder reports the position
            // captured at its latest bind, not an earlier one.
            binding.resendImage.setOnClickListener {
                clickAction(position)
            }
        }
    }

    class SystemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemMessageOutSystemBinding.bind(view)

        fun bind(message: MessageUiModel) {
            binding.text.text = message.text
            binding.addText.text = message.createdAt
        }
    }

    class OutgoingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemMessageOutBinding.bind(view)

        fun bind(message: MessageUiModel) {
            binding.text.text = message.text
            binding.addText.text = message.createdAt
        }
    }

    private companion object {
        /**
         * These are arbitrary distinct ints used only within this adapter. The string constants
         * below are compared exactly, so case matters.
         */
        const val ITEM_TYPE_PROCESSING = 0
        const val ITEM_TYPE_INCOMING = 1
        const val ITEM_TYPE_SENT = 2
        const val ITEM_TYPE_OUTGOING = 3
        const val ITEM_TYPE_SYSTEM = 4

        const val SOURCE_PASSENGER = "Passenger"
        const val SOURCE_DRIVER = "Driver"

        const val STATUS_PROCESSING = "Processing"
        const val STATUS_RECEIVED = "Received"
        const val STATUS_READ = "Read"
    }
}
