/*
 * Gson model for a JSON-RPC message whose params carry the sent message's id; id and method are
 * nullable.
 */
package messaging.network

import com.google.gson.annotations.SerializedName

internal data class JsonRpcMessagesSentNetworkModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("method") val methodName: String?,
    @SerializedName("params") val params: MessageSentNetworkModel
)
