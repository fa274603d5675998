@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Runs a plain suspend lambda as a coroutine with no interceptor. RestrictedContinuationImpl only
 * accepts an empty context.
 */
class UnconfinedSuspendLambda<T>(
    completion: Continuation<T>, private val block: suspend () -> T
) : RestrictedContinuationImpl(completion as Continuation<Any?>) {
    /**
     * 0 means not started, 1 means the block is running or suspended, and 2 means finished. A
     * third resume throws.
     */
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow() // Rethrow exception if trying to start with exception (will be caught by BaseContinuationImpl.resumeWith)
                (block as Function1<Continuation<Any?>, Any?>).invoke(this) // run the block, may return or suspend
            }

            1 -> {
                label = 2
                result.getOrThrow() // this is the result if the block had suspended
            }

            else -> error("This coroutine had already completed")
        }

}
