package messaging.network

import u3.b_2

/**
 * Both fields are nullable, so either may be absent; callers must check.
 */
internal data class JsonRpcDefaultMessage(
    @b_2("id") val id: Int?,
    @b_2("method") val methodName: String?
)
