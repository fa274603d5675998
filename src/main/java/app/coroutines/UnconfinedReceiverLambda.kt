@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Receiver variant of UnconfinedSuspendLambda. The stored receiver is passed as the block's first
 * argument.
 */
class UnconfinedReceiverLambda<R, T>(
    completion: Continuation<T>,
    private val block: suspend R.() -> T,
    private val receiver: R
) : RestrictedContinuationImpl(completion as Continuation<Any?>) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                // The label advances before the call, so a suspended block resumes into branch 1
                // rather than starting again.
                label = 1
                result.getOrThrow() // Rethrow exception if trying to start with exception (will be caught by BaseContinuationImpl.resumeWith)
                (block as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this) // run the block, may return or suspend
            }

            1 -> {
                label = 2
                result.getOrThrow() // this is the result if the block had suspended
            }

            else -> error("This coroutine had already completed")
        }

}
