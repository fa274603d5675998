/*
 * Shows the chat conversation in a RecyclerView and passes user actions to MessagingViewModel,
 * whose LiveData events drive the adapter updates. The socket connection follows the started
 * lifecycle: onStart connects and onStop disconnects. Insert, change and reload events map to
 * notifyItemInserted, notifyItemChanged and setMessages, with auto-scroll to the newest message. A
 * scroll listener keeps a running sum of user-driven scrolling in scrollOffset, which
 * onLayoutChanged uses to hold the visible messages in place when the list is resized, such as by
 * the keyboard. Reconnect events lead to a connect when a network is up, or to another timer when
 * it is not.
 */
package app.chat.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentMessagingBinding
import app.chat.MessageUiModel
import app.chat.core.ChatSession
import app.util.ConsumableValue
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import uz.onlinetaxi.client.R

class MessagingFragment : Fragment(R.layout.fragment_messaging) {

    /**
     * Created on first use, so the ViewModelProvider lookup runs only once the fragment exists;
     * the view model is scoped to this fragment and survives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MessagingViewModel::class.java)
    }
    private lateinit var binding: FragmentMessagingBinding
    private lateinit var messagingAdapter: MessagingAdapter
    /**
     * Only ever added to, so it holds the net user-driven scroll since the fragment was created; a
     * negative value means scrolled toward the top.
     */
    private val scrollOffset = AtomicInteger(INITIAL_VALUE)

    init {
        // Creating the fragment, including recreation by the system, throws IllegalStateException
        // unless ChatSession was initialized first.
        check(ChatSession.isInitialized()) { "Chat is not initialized" }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The theme has to be applied to the inflater's context before super inflates the layout
        // given in the constructor, so the views resolve their attributes against ChatTheme.
        inflater.context.setTheme(R.style.ChatTheme)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Paired with disconnect in onStop, so the socket is meant to be open only while the
        // fragment is started.
        viewModel.connect()
    }

    override fun onStop() {
        super.onStop()
        viewModel.disconnect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentMessagingBinding.bind(view)

        with(binding.chatRecycler) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Row callbacks pass an adapter position, which the view model uses as an index into
            // its messages list, so adapter order and list order must match.
            messagingAdapter = MessagingAdapter { viewModel.resendMessageAt(it) }
            adapter = messagingAdapter
        }

        with(binding) {
            sendButton.setOnClickListener(::onSendClick)
            with(chatRecycler) {
                addOnLayoutChangeListener(::onLayoutChanged)
                // Accumulates the vertical distance scrolled while a drag or fling is in progress.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Tracks the scroll state apart from RecyclerView so that onScrolled can tell
                    // user scrolling from idle scrolling; scrollBy calls made by onLayoutChanged
                    // while idle are not added to scrollOffset.
                    private val scrollState = AtomicInteger(
                        RecyclerView.SCROLL_STATE_IDLE
                    )

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // Transitions allowed here: IDLE to DRAGGING or SETTLING, DRAGGING to
                        // SETTLING or IDLE, SETTLING to IDLE.
                        scrollState.compareAndSet(RecyclerView.SCROLL_STATE_IDLE, newState)
                        when (newState) {
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                if (!scrollState.compareAndSet(
                                        RecyclerView.SCROLL_STATE_SETTLING,
                                        newState
                                    )
                                ) {
                                    scrollState.compareAndSet(
                                        RecyclerView.SCROLL_STATE_DRAGGING,
                                        newState
                                    )
                                }
                            }
                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                scrollState.compareAndSet(
                                    RecyclerView.SCROLL_STATE_IDLE,
                                    newState
                                )
                            }
                            RecyclerView.SCROLL_STATE_SETTLING -> {
                                scrollState.compareAndSet(
                                    RecyclerView.SCROLL_STATE_DRAGGING,
                                    newState
                                )
                            }
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Two drag frames with dy 30 and 50 raise scrollOffset by 80.
                        if (scrollState.get() != RecyclerView.SCROLL_STATE_IDLE) {
                            scrollOffset.getAndAdd(dy)
                        }
                    }

                })
            }
        }

        with(viewModel) {
            // The first history load replaces the list value and arrives here; later additions
            // come through itemInsertedEvent instead.
            messages.observe(viewLifecycleOwner, ::onMessagesLoaded)
            itemChangedEvent.observe(viewLifecycleOwner, ::onMessageUpdated)
            itemInsertedEvent.observe(viewLifecycleOwner, ::onMessageInserted)
            reconnectEvent.observe(viewLifecycleOwner, ::onConnectionChanged)
            statusChangedEvent.observe(viewLifecycleOwner) {}
        }
    }

    /**
     * The view model ignores an empty string, but the field is cleared either way.
     */
    fun onSendClick(view: View) {
        with(viewModel) {
            sendMessage(binding.textToSendEditText.text.toString())
            binding.textToSendEditText.text?.clear()
        }
    }

    fun onMessageInserted(event: ConsumableValue<MessageUiModel>) {
        // The view model appends to this same list before firing the event, so the new item sits
        // at the last index; the event's payload is not read.
        viewModel.messages.value?.let { messages ->
            messagingAdapter.notifyItemInserted(messages.size - 1)
            // Scrolls only when the list is already at the bottom, so a user reading older
            // messages keeps their place.
            if (!binding.chatRecycler.canScrollVertically(1)) {
                binding.chatRecycler.scrollToPosition(messages.size - 1)
            }
        }
    }

    fun onMessageUpdated(event: ConsumableValue<Int>) {
        // The payload is the index of the changed message; a null result from consume skips the
        // notify.
        event.consume()?.let(messagingAdapter::notifyItemChanged)
    }

    fun onConnectionChanged(event: ConsumableValue<Any>) {
        // A missing context counts as offline; otherwise either a connected active network or a
        // Wi-Fi link whose supplicant state is COMPLETED counts as online.
        val isOnline = context?.let {
            val connectivityManager =
                it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiManager = it.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val isConnectedToInternet =
                connectivityManager.activeNetworkInfo?.isConnected ?: false
            val isWifiConnectedToInternet =
                (wifiManager.connectionInfo.supplicantState == SupplicantState.COMPLETED)
            isConnectedToInternet || isWifiConnectedToInternet
        } ?: false
        // Being offline starts another ten-second timer, so this check repeats until a network is
        // found.
        if (isOnline) {
            viewModel.connect()
        } else {
            viewModel.scheduleReconnect()
        }
    }

    fun onMessagesLoaded(messages: ArrayList<MessageUiModel>) {
        with(messagingAdapter) {
            // Replaces the adapter's data wholesale, then jumps to the newest message.
            setMessages(messages)
        }
        binding.chatRecycler.scrollToPosition(messages.size - 1)
    }

    // Compensates the scroll position when the list's bounds change.
    private fun onLayoutChanged(
        recycler: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        leftWas: Int,
        topWas: Int,
        rightWas: Int,
        bottomWas: Int,
    ) {
        // Old height minus new height. Positive when the list shrinks, e.g. when the keyboard
        // opens, which takes the else branch.
        val verticalOffset = (bottomWas - topWas) - (bottom - top)
        // Example: the keyboard closes and the list grows by 600 px, so verticalOffset is -600;
        // with scrollOffset 200 the first branch scrolls by 200, while with scrollOffset -900 the
        // else branch scrolls by -600.
        with(binding.chatRecycler) {
            if (verticalOffset <= 0 && abs(scrollOffset.get()) < abs(verticalOffset)) {
                scrollBy(0, scrollOffset.get())
            } else {
                scrollBy(0, verticalOffset)
            }
        }
    }

    fun closeChat() {
        // Lets a host close the socket apart from the onStop pairing.
        viewModel.disconnect()
    }
}
