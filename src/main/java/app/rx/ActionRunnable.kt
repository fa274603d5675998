/*
 * Adapts a no-argument Kotlin function to an RxJava Action run.
 */
package app.rx

import io.reactivex.rxjava3.functions.Action

class ActionRunnable(private val action: () -> Unit): Action {
    override fun run() {
        action()
    }
}
