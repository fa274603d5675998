/*
 * Passes each value to the callback: even kinds from 0 to 8 pass it directly, while all other
 * kinds cast it to Throwable first.
 */
package app.base

import io.reactivex.rxjava3.functions.Consumer

class ConsumerWrapper(private val callback: ((Any?) -> Unit)?, private val kind: Int) : Consumer<Any> {

    @Throws(Exception::class)
    override fun accept(t: Any?) {
        when (kind) {
            0, 2, 4, 6, 8 -> callback!!.invoke(t)
            1, 3, 5, 7, 9 -> (t as Throwable).let { callback?.invoke(it) }
            else -> (t as Throwable).let { callback?.invoke(it) }
        }
    }


}
