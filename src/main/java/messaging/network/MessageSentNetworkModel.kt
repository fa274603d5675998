/*
 * Gson model that reads the messageId of a sent message as an Int.
 */
package messaging.network

import com.google.gson.annotations.SerializedName

internal data class MessageSentNetworkModel(
    @SerializedName("messageId") val messageId: Int
)
