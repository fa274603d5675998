/*
 * Gson model that reads only the id and method of a JSON-RPC message; both may be null.
 */
package messaging.network

import com.google.gson.annotations.SerializedName

internal data class JsonRpcDefaultMessage(
    @SerializedName("id") val id: Int?,
    @SerializedName("method") val methodName: String?
)
