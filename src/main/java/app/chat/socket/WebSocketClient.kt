/*
 * Adapts OkHttp's WebSocketListener callbacks to the smaller Listener. connected is updated before
 * each call is forwarded, so the listener already sees the new state. The flag turns true on open
 * and false on a close or a failure; an incoming text frame leaves it unchanged.
 */
package app.chat.socket

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps whether the chat socket is open and hands its events to the listener.
 */
class WebSocketClient(private val listener: Listener) : WebSocketListener() {

    interface Listener {
        fun onOpen(webSocket: WebSocket, response: Response)
        fun onMessage(webSocket: WebSocket, text: String)
        fun onClosed()
        fun onFailure(exception: Throwable)
    }

    /**
     * An AtomicBoolean, so a read on a thread other than OkHttp's callback thread sees the latest
     * value.
     */
    val connected = AtomicBoolean(false)

    override fun onOpen(webSocket: WebSocket, response: Response) {
        connected.set(true)
        listener.onOpen(webSocket, response)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        listener.onMessage(webSocket, text)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        connected.set(false)
        listener.onClosed()
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        connected.set(false)
        listener.onFailure(t)
    }
}
