package app.chat.core

import okhttp3.OkHttpClient

/**
 * The chat connection that the chat screen opens and its messaging fragment uses: the socket
 * address, the token sent with it and the HTTP client the socket runs on.
 */
object ChatSession {

    /** The system property that replaces the chat server's address, for example the stand-in's. */
    const val CHAT_URL_PROPERTY = "taxi.chat.url"

    class Session(val url: String, val token: String, val httpClient: OkHttpClient)

    @Volatile
    private var session: Session? = null

    fun open(url: String, httpClient: OkHttpClient, token: String = "") {
        val base = System.getProperty(CHAT_URL_PROPERTY)
        val path = url.substringAfter("://").substringAfter('/', "")
        session = Session(if (base == null) url else "${base.trimEnd('/')}/$path", token, httpClient)
    }

    fun isInitialized(): Boolean = session != null

    fun current(): Session? = session
}
