@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Receiver variant of ContextSuspendLambda. It is chosen whenever the completion's context is
 * anything other than EmptyCoroutineContext.
 */
class ContextReceiverLambda<R, T>(
    completion: Continuation<T>,
    context: CoroutineContext,
    private val block: suspend R.() -> T,
    private val receiver: R
) : ContinuationImpl(completion as Continuation<Any?>, context) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                // The label is set first, so a suspension of the block resumes into branch 1 and a
                // third resume reaches the error.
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
