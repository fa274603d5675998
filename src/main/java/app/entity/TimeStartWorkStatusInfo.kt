package app.entity

/**
 * The time at which the wait for order id started.
 */
data class TimeStartWorkStatusInfo(
    val id: Long,
    val startTime: Long,
)
