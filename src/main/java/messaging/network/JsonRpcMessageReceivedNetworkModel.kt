/*
 * Gson model for a JSON-RPC message whose params object wraps a single message under the "message"
 * key; id and method may be absent.
 */
package messaging.network

import com.google.gson.annotations.SerializedName

internal data class JsonRpcMessageReceivedNetworkModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("method") val methodName: String?,
    @SerializedName("params") val params: Message
) {
    data class Message(
        @SerializedName("message") val message: MessageNetworkModel
    )
}
