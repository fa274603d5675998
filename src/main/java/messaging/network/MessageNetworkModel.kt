/*
 * Gson model of one chat message with its sender. source, status and createdAt are kept as raw
 * strings, and only the sender's fullName and callSign are nullable.
 */
package messaging.network

import com.google.gson.annotations.SerializedName

internal data class MessageNetworkModel(
    @SerializedName("id") val id: Int,
    @SerializedName("sender") val sender: SenderNetworkModel,
    @SerializedName("text") val text: String,
    @SerializedName("source") val source: String,
    @SerializedName("status") val status: String,
    @SerializedName("createdAt") val createdAt: String
) {
    data class SenderNetworkModel(
        @SerializedName("id") val id: Long,
        @SerializedName("fullName") val fullName: String?,
        @SerializedName("callSign") val callSign: String?
    )
}
