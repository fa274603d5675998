@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Same state machine as UnconfinedSuspendLambda, but it carries the completion's context so the
 * block can be intercepted and dispatched.
 */
class ContextSuspendLambda<T>(
    completion: Continuation<T>,
    context: CoroutineContext,
    private val block: suspend () -> T
) : ContinuationImpl(completion as Continuation<Any?>, context) {
    /**
     * 0 means not started, 1 means waiting for the block's result, and 2 means done. Any later
     * resume throws.
     */
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                // The label advances before the block runs, so if the block suspends, its resume
                // lands in branch 1.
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
