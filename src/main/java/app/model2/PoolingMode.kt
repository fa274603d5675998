/*
 * Lists four pooling modes. The empty companion lets extension functions be declared on
 * PoolingMode.Companion.
 */
package app.model2

enum class PoolingMode {
    SIMPLE,
    ADVANCED,
    SIMPLE_ADVANCED,
    ADVANCED_SIMPLE;

    companion object {}
}
