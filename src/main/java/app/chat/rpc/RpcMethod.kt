package app.chat.rpc

/**
 * The chat's JSON-RPC methods: the server sends the first three, the app sends SEND_MESSAGE.
 */
enum class RpcMethod(val methodName: String) {
    MESSAGES_FOUND("messagesFound"),
    MESSAGE_SENT("messageSent"),
    MESSAGE_RECEIVED("messageReceived"),
    SEND_MESSAGE("sendMessage")
}
