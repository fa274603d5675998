package app.chat.socket

import app.chat.core.ChatSession
import okhttp3.Request
import okhttp3.WebSocket

/**
 * Opens the chat socket at url on the current session's HTTP client; a non-empty token goes in
 * the Authorization header.
 */
class WebSocketRequestBuilder(
    private val url: String,
    private val token: String,
    private val client: WebSocketClient
) {

    fun build(): WebSocket {
        val request = Request.Builder().url(url).apply {
            if (token.isNotEmpty()) header("Authorization", "Bearer $token")
        }.build()
        return checkNotNull(ChatSession.current()) { "Chat is not initialized" }
            .httpClient.newWebSocket(request, client)
    }
}
