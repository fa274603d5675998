package app.rx

import io.reactivex.rxjava3.functions.Consumer

/**
 * Adapts a function to a Consumer.
 */
class ConsumerAdapter(private val callback: (Any?) -> Unit): Consumer<Any?> {
    /**
     * Every value, including null, goes straight to the callback.
     */
    override fun accept(t: Any?) {
        callback(t)
    }
}
