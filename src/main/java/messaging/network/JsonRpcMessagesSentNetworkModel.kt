package messaging.network

import u3.b_2

/**
 * params holds only the new message id; id and method nullable.
 */
internal data class JsonRpcMessagesSentNetworkModel(
    @b_2("id") val id: Int?,
    @b_2("method") val methodName: String?,
    @b_2("params") val params: MessageSentNetworkModel
)
