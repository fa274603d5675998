/*
 * Holds one chat message for display; id and status are mutable, the sender optional.
 */
package app.chat

data class MessageUiModel(
    var id: Int,
    val sender: SenderUiModel?,
    val text: String,
    val source: String,
    var status: String,
    val createdAt: String,
) {
    data class SenderUiModel(
        val id: Long?,
        val fullName: String?,
        val callSign: String?,
    )
}
