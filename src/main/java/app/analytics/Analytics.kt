package app.analytics

/**
 * The app's analytics hook. No analytics service is connected, so nothing is recorded.
 */
object Analytics {
    val value: Any? = null
}
