package messaging.network

import u3.b_2

/**
 * messageId is non-nullable, unlike the nullable ids of the JsonRpc wrappers.
 */
internal data class MessageSentNetworkModel(
    @b_2("messageId") val messageId: Int
)
