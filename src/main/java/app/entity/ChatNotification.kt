package app.entity

/**
 * A chat notification not yet read, with the time it was recorded.
 */
data class ChatNotification(
    val notificationId: Long,
    val timestamp: Long = System.currentTimeMillis(),
)
