package messaging.network

import u3.b_2

/**
 * Message ids are Int but sender ids Long; status and createdAt stay unparsed strings.
 */
internal data class MessageNetworkModel(
    @b_2("id") val id: Int,
    @b_2("sender") val sender: SenderNetworkModel,
    @b_2("text") val text: String,
    @b_2("source") val source: String,
    @b_2("status") val status: String,
    @b_2("createdAt") val createdAt: String
) {
    data class SenderNetworkModel(
        @b_2("id") val id: Long,
        @b_2("fullName") val fullName: String?,
        @b_2("callSign") val callSign: String?
    )
}
