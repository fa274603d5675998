/*
 * Wraps a suspend lambda, with or without a receiver, into an unstarted Continuation<Unit> that
 * finishes into the given completion. A lambda that already is a BaseContinuationImpl builds
 * itself through create. Any other lambda is wrapped in an Unconfined wrapper when the
 * completion's context is exactly EmptyCoroutineContext, and in a Context wrapper otherwise.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("UNCHECKED_CAST")
public fun <T> (suspend () -> T).createCoroutineUnchecked(
    completion: Continuation<T>
): Continuation<Unit> =
    if (this is BaseContinuationImpl) create(completion)
    else completion.context.let { context ->
        if (context === EmptyCoroutineContext) UnconfinedSuspendLambda(completion, this)
        else ContextSuspendLambda(completion, context, this)
    }


@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).createCoroutineUnchecked(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> =
    if (this is BaseContinuationImpl) create(receiver, completion)
    else completion.context.let { context ->
        if (context === EmptyCoroutineContext) UnconfinedReceiverLambda(
            completion,
            this,
            receiver
        )
        else ContextReceiverLambda(completion, context, this, receiver)
    }


/**
 * Only a ContinuationImpl is passed through its context's interceptor; any other continuation,
 * such as the RestrictedContinuationImpl-based Unconfined wrappers, comes back unchanged.
 */
public fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this
