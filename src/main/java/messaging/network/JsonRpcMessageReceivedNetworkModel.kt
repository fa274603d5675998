package messaging.network

import u3.b_2

/**
 * Only params is non-nullable; id and method may be null.
 */
internal data class JsonRpcMessageReceivedNetworkModel(
    @b_2("id") val id: Int?,
    @b_2("method") val methodName: String?,
    @b_2("params") val params: Message
) {
    data class Message(
        @b_2("message") val message: MessageNetworkModel
    )
}
