package jsonrpc

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * A JSON-RPC 2.0 request of the chat; toString() gives the text sent on the socket.
 */
class ChatRequestImpl(
    private val method: String,
    private val params: Map<String, String>,
    private val id: Int
) {

    override fun toString(): String {
        val json = JsonObject()
        json.addProperty("jsonrpc", "2.0")
        json.addProperty("method", method)
        json.add("params", Gson().toJsonTree(params))
        json.addProperty("id", id)
        return json.toString()
    }
}
