/*
 * Holds the chat state and the JSON-RPC traffic over one WebSocket, acting as the socket client's
 * listener. connect builds the socket from the current ChatSession, and onOpen stores it and
 * resends messages still Processing or Failed. Incoming text is parsed twice with Gson: once for
 * the method name, then into the model for history, send acknowledgements or new messages. The
 * messages list is changed in place, and the fragment learns of each change through one-shot
 * ConsumableValue events. Outgoing messages start as Processing under a random id that the
 * acknowledgement echoes back; a socket failure marks them Failed and starts a ten-second
 * reconnect timer.
 */
package app.chat.ui

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.MessageUiModel
import app.chat.core.ChatSession
import app.chat.core.TimeFormatter
import app.chat.rpc.RpcMethod
import app.chat.socket.WebSocketClient
import app.chat.socket.WebSocketRequestBuilder
import app.util.ConsumableValue
import com.google.gson.Gson
import jsonrpc.ChatRequestImpl
import kotlinx.coroutines.launch
import mapper.MessageMapper
import messaging.network.JsonRpcDefaultMessage
import messaging.network.JsonRpcMessageReceivedNetworkModel
import messaging.network.JsonRpcMessagesFoundNetworkModel
import messaging.network.JsonRpcMessagesSentNetworkModel
import okhttp3.Response
import okhttp3.WebSocket
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.random.Random

class MessagingViewModel : ViewModel(), WebSocketClient.Listener {
    /**
     * One list instance shared by every handler; only the first history load replaces it, and
     * every other change adds or edits items in place and signals the fragment through the events
     * below.
     */
    val messages = MutableLiveData<ArrayList<MessageUiModel>>(arrayListOf())
    val reconnectEvent = MutableLiveData<ConsumableValue<Any>>()
    val itemChangedEvent = MutableLiveData<ConsumableValue<Int>>()
    val itemInsertedEvent = MutableLiveData<ConsumableValue<MessageUiModel>>()
    val statusChangedEvent = MutableLiveData<ConsumableValue<Int>>()
    private val client = WebSocketClient(this)
    /**
     * Set by connect and again by onOpen; null until a connect finds a current ChatSession.
     */
    private var webSocket: WebSocket? = null
    private var reconnectTimer: CountDownTimer? = null
    /**
     * False until the first MESSAGES_FOUND arrives; after that, history results are merged into
     * the list instead of replacing it.
     */
    private var historyLoaded = false

    override fun onOpen(webSocket: WebSocket, response: Response) {
        // The socket that opened: connect() may not have stored it yet when it opens at once.
        this.webSocket = webSocket
        // Each such message is sent again under its existing id, so the server's acknowledgement
        // still matches it.
        messages.value?.forEachIndexed { index: Int, message: MessageUiModel ->
            if (message.status == "Processing" || message.status == "Failed") {
                resendMessageAt(index)
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val defaultMessage = Gson().fromJson(text, JsonRpcDefaultMessage::class.java)
        when (defaultMessage.methodName) {
            RpcMethod.MESSAGES_FOUND.methodName -> {
                val networkModel =
                    Gson().fromJson(text, JsonRpcMessagesFoundNetworkModel::class.java)
                val map = networkModel.params.messages.map(MessageMapper::map)
                ArrayList<MessageUiModel>(map).also {
                    if (historyLoaded) {
                        // Merges by id: with ids 1 and 2 shown and 2 and 3 received, only 3 is
                        // appended and announced.
                        it.forEach { inputMessage ->
                            messages.value?.find { it.id == inputMessage.id }.let {
                                if (it == null) {
                                    // viewModelScope runs on the main dispatcher, where adding to
                                    // the shared list and setting LiveData.value can be done.
                                    viewModelScope.launch {
                                        messages.value?.add(inputMessage)
                                        itemInsertedEvent.value = ConsumableValue(inputMessage)
                                    }
                                }
                            }
                        }
                    } else {
                        historyLoaded = true
                        // postValue hands the new list over from any thread; the fragment shows it
                        // through onMessagesLoaded.
                        messages.postValue(it)
                    }
                }
            }
            RpcMethod.MESSAGE_SENT.methodName -> {
                val networkModel = Gson().fromJson(text, JsonRpcMessagesSentNetworkModel::class.java)
                var k: Int? = null
                messages.value?.forEachIndexed { i, message ->
                    if (networkModel.id?.let { message.id == it } == true) {
                        message.id = networkModel.params.messageId
                        message.status = "Received"
                        k = i
                    }
                }
                k?.let { itemChangedEvent.postValue(ConsumableValue(it)) }
            }
            RpcMethod.MESSAGE_RECEIVED.methodName -> {
                val newMessage = Gson().fromJson(text, JsonRpcMessageReceivedNetworkModel::class.java)
                val mapped = MessageMapper.map(newMessage.params.message)
                viewModelScope.launch {
                    messages.value?.add(mapped)
                    itemInsertedEvent.value = ConsumableValue(mapped)
                }
            }
        }
    }

    override fun onClosed() { }

    override fun onFailure(exception: Throwable) {
        // CountDownTimer needs a thread with a Looper, so the timer is created inside
        // viewModelScope on the main thread.
        viewModelScope.launch {
            scheduleReconnect()
        }
        // Messages still waiting for an acknowledgement become Failed, and each one posts its own
        // change event.
        messages.value?.forEachIndexed { index, message ->
            if (message.status == "Processing") {
                message.status = "Failed"
                viewModelScope.launch {
                    itemChangedEvent.value = ConsumableValue(index)
                }
            }
        }
    }

    fun disconnect() {
        webSocket?.cancel()
        webSocket?.close(1000, "Chat closed in application")
    }

    fun connect() {
        // Skips building a socket while the client reports being connected; without a current
        // ChatSession nothing happens.
        if (client.connected.get()) return

        ChatSession.current()?.let {
            webSocket = WebSocketRequestBuilder(it.url, it.token, client).build()
        }
    }

    fun resendMessageAt(index: Int) {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside the list.
        messages.value?.get(index)?.let { message ->
            if (client.connected.get()) {
                message.status = "Processing"
                viewModelScope.launch {
                    itemChangedEvent.value = ConsumableValue(index)
                }
                // Reusing message.id as the request id lets the MESSAGE_SENT handler find this
                // message again.
                val request = ChatRequestImpl(
                    RpcMethod.SEND_MESSAGE.methodName,
                    mapOf("text" to message.text),
                    message.id
                )
                webSocket?.send(request.toString())
            } else {
                // The status is left as it was; once the socket opens, onOpen resends the message
                // if it is Processing or Failed.
                connect()
            }
        }
    }

    fun sendMessage(message: String) {
        if (message.isEmpty()) return
        // The id is drawn from 0 until Int.MAX_VALUE and serves as both the local message id and
        // the request id, so the later acknowledgement can find the message.
        val nextId = (Random.nextInt(0, Int.MAX_VALUE))
        messages.value?.let {
            val instant = Date(System.currentTimeMillis())
            // No time zone is set on the format, so the timestamp uses the device default before
            // TimeFormatter converts it for display.
            val formattedUtcTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(instant)
            val formattedLocalTime = TimeFormatter.format(formattedUtcTime)
            val messageUiModel = MessageUiModel(
                nextId,
                null,
                message,
                "Passenger",
                "Processing",
                formattedLocalTime
            )
            it.add(messageUiModel)
            // Set directly rather than posted, so sendMessage must run on the main thread, as the
            // send button handler does.
            itemInsertedEvent.value = ConsumableValue(messageUiModel)
        }

        if (client.connected.get()) {
            val request = ChatRequestImpl(
                RpcMethod.SEND_MESSAGE.methodName,
                mapOf("text" to message),
                nextId
            )
            webSocket?.send(request.toString())
        } else {
            // The message stays Processing, so onOpen sends it once the socket opens.
            connect()
        }
    }

    fun scheduleReconnect() {
        // Cancelling first keeps at most one pending timer, so repeated failures restart the ten
        // seconds instead of stacking up.
        reconnectTimer?.cancel()
        // The 1000 ms ticks do nothing; only the end of the 10000 ms countdown matters.
        reconnectTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // The fragment answers this event by connecting if a network is up or by calling
                // scheduleReconnect again.
                reconnectEvent.postValue(ConsumableValue(Any()))
            }
        }
        reconnectTimer?.start()
    }
}
