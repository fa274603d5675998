/*
 * Gson model for a JSON-RPC message whose params hold a list of messages under "messages"; id and
 * method are nullable.
 */
package messaging.network

import com.google.gson.annotations.SerializedName

internal data class JsonRpcMessagesFoundNetworkModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("method") val methodName: String?,
    @SerializedName("params") val params: MessageParam
) {
    data class MessageParam(
        @SerializedName("messages") val messages: List<MessageNetworkModel>
    )
}
