package messaging.network

import u3.b_2

/**
 * params and its messages list are non-nullable, unlike id and method.
 */
internal data class JsonRpcMessagesFoundNetworkModel(
    @b_2("id") val id: Int?,
    @b_2("method") val methodName: String?,
    @b_2("params") val params: MessageParam
) {
    data class MessageParam(
        @b_2("messages") val messages: List<MessageNetworkModel>
    )
}
