/*
 * Collects RxJava and coroutine helpers, several of which use library internals that the
 * file-level Suppress permits. emitNext and drainError share one AtomicInteger and one
 * AtomicThrowable: the counter lets one thread emit at a time, and a gathered error is delivered
 * by whichever thread holds or releases it. The request helpers keep a backpressure count in which
 * Long.MAX_VALUE means unbounded and never changes. The blocking subscribe helpers run on the
 * caller's thread until the source terminates.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package rxutil

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.ProtocolViolationException
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.BlockingObserver
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.internal.util.AtomicThrowable
import io.reactivex.rxjava3.internal.util.NotificationLite
import io.reactivex.rxjava3.internal.util.ObservableQueueDrain
import io.reactivex.rxjava3.operators.SimplePlainQueue
import io.reactivex.rxjava3.operators.SimpleQueue
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.lang.reflect.Field
import java.util.Objects
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.unboxState
import okio.SegmentedByteString
import org.reactivestreams.Subscriber
import timber.log.Timber

/**
 * Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so the same
 * instance is skipped.
 */
fun addSuppressed(e: Throwable, exception: Throwable) {
    if (e !== exception) {
        e.addSuppressed(exception)
    }
}

/**
 * Returns the same disposable, so registration fits inside a call chain.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)
    return this
}

/** A failed request is logged and ends empty, so the stream that it feeds goes on. */
fun <T : Any> Single<T>.logErrorAndComplete(): Maybe<T> = doOnError { Timber.e(it) }.toMaybe().onErrorComplete()

/**
 * Enables disposables += d, with the same effect as add.
 */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

/**
 * Returns true once the drain must stop, sending the terminal event itself. Cancellation wins: the
 * queue is cleared and upstream is disposed, so upstream must be non-null then. With delayError,
 * an error or completion is sent only once the queue is empty. Without it, a stored error is sent
 * at once and queued items are dropped, while completion still waits for an empty queue.
 */
fun <T, U> checkTerminated(
    d: Boolean,
    empty: Boolean,
    a: Observer<*>,
    delayError: Boolean,
    q: SimpleQueue<*>,
    upstream: Disposable?,
    terminate: ObservableQueueDrain<T, U>
): Boolean {
    if (terminate.cancelled()) {
        q.clear()
        upstream!!.dispose()
        return true
    }

    if (d) {
        if (delayError) {
            if (empty) {
                upstream?.dispose()
                val err = terminate.error()
                if (err != null) {
                    a.onError(err)
                } else {
                    a.onComplete()
                }
                return true
            }
        } else {
            val err = terminate.error()
            if (err != null) {
                q.clear()
                upstream?.dispose()
                a.onError(err)
                return true
            } else if (empty) {
                upstream?.dispose()
                a.onComplete()
                return true
            }
        }
    }

    return false
}

/**
 * missed starts at 1 for this call. When the queue runs dry, leave(-missed) subtracts the work
 * already seen and returns what arrived meanwhile: for example, 2 means the loop runs again, while
 * 0 lets this thread exit.
 */
fun <T, U> drainQueue(
    q: SimplePlainQueue<T>, a: Observer<in U>, delayError: Boolean,
    upstream: Disposable?, terminate: ObservableQueueDrain<T, U>,
) {
    var missed = 1

    while (!checkTerminated<T, U>(terminate.done(), q.isEmpty(), a, delayError, q, upstream, terminate)) {
        while (true) {
            // done is read before poll, so a done flag followed by an empty poll means that no
            // item can still arrive.
            val d = terminate.done()
            val value = q.poll()
            val stop = value == null
            if (checkTerminated<T, U>(d, stop, a, delayError, q, upstream, terminate)) {
                return
            }
            if (stop) {
                missed = terminate.leave(-missed)
                if (missed == 0) {
                    return
                }
                break
            }
            terminate.accept(a, value)
        }
    }
}

/**
 * Only these JVM errors are rethrown; any other throwable returns normally.
 */
fun Throwable.rethrowFatal() {
    when (this) {
        is VirtualMachineError,
        is ThreadDeath,
        is LinkageError -> throw this
    }
}

/**
 * Int::class has the primitive int as its jClass and maps to java.lang.Integer, while
 * String::class stays as it is. The cast to ClassBasedDeclarationContainer relies on the
 * suppressed internal access.
 */
fun <T : Any> KClass<T>.toBoxedClass(): Class<T> =
    (this as ClassBasedDeclarationContainer).jClass.let { clazz ->
        if (clazz.isPrimitive) {
            when (clazz.name) {
                "int" -> Int::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "boolean" -> Boolean::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "short" -> Short::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "double" -> Double::class.javaObjectType
                "void" -> Void::class.java
                else -> clazz
            }
        } else {
            clazz
        }
    } as Class<T>

/**
 * Records the error and terminates the observer at once if no emission held the counter. Otherwise
 * the increment makes that emitter see a non-zero count when it finishes, so it terminates
 * instead. If the error cannot be added, tryAddThrowableOrReport hands it to the global handler.
 */
fun drainError(
    a: Observer<*>,
    error: Throwable,
    getAndIncrement: AtomicInteger,
    h: AtomicThrowable
) {
    val b = h.tryAddThrowableOrReport(error)
    if (b && getAndIncrement.getAndIncrement() == 0) {
        h.tryTerminateConsumer(a)
    }
}

/**
 * Same as drainError, for a reactive-streams Subscriber.
 */
fun drainErrorPublisher(a: Subscriber<*>, error: Throwable, getAndIncrement: AtomicInteger, h: AtomicThrowable) {
    val b = h.tryAddThrowableOrReport(error)
    if (b && getAndIncrement.getAndIncrement() == 0) {
        h.tryTerminateConsumer(a)
    }
}

/**
 * Emits only when nothing else holds the counter; a value arriving while it is held is dropped,
 * not queued. A non-zero count after the decrement means drainError ran meanwhile, so this thread
 * terminates the observer.
 */
fun <T> emitNext(a: Observer<in T>, value: T, getAndIncrement: AtomicInteger, h: AtomicThrowable) {
    if (getAndIncrement.get() == 0 && getAndIncrement.compareAndSet(0, 1)) {
        a.onNext(value)
        if (getAndIncrement.decrementAndGet() != 0) {
            h.tryTerminateConsumer(a)
        }
    }
}

/**
 * Returns true only when the value was delivered and no error arrived during onNext.
 */
fun <T> emitNextPublisher(a: Subscriber<in T>, value: T, getAndIncrement: AtomicInteger, h: AtomicThrowable): Boolean {
    if (getAndIncrement.get() == 0 && getAndIncrement.compareAndSet(0, 1)) {
        a.onNext(value)
        if (getAndIncrement.decrementAndGet() == 0) {
            return true
        }
        h.tryTerminateConsumer(a)
    }
    return false
}


/**
 * Starts block with thiz as its receiver through the continuation's interceptor and resumes it
 * with Unit. Anything thrown while starting reaches completion as a failed Result.
 */
@OptIn(InternalCoroutinesApi::class)
fun startCoroutine(
    block: suspend Any?.() -> Any?,
    thiz: Any?,
    completion: Continuation<Any?>,
    onFailure: (Throwable) -> Unit,
    mode: Int
) {
    try {
        block.createCoroutineUnintercepted(thiz, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), null)
    } catch (e: Throwable) {
        completion.resumeWith(e.createFailure())
    }
}

fun Throwable.createFailure(): Result<Nothing> = Result.failure(this)

/**
 * Adds n with a CAS loop, capped at Long.MAX_VALUE, and returns the count before the add: with 5
 * stored and n = 3, it stores 8 and returns 5.
 */
fun addRequestCapped(requested: AtomicLong, n: Long): Long {
    var r: Long
    var u: Long
    do {
        r = requested.get()
        if (r == Long.MAX_VALUE) {
            return Long.MAX_VALUE
        }
        u = addCap(r, n)
    } while (!requested.compareAndSet(r, u))
    return r
}

/**
 * Reports through RxJavaPlugins instead of throwing, so the caller carries on.
 */
fun reportDoubleSubscription(clazz: Class<*>) {
    val name = clazz.name
    RxJavaPlugins.onError(
        ProtocolViolationException(
            "It is not allowed to subscribe with a(n) $name multiple times."
                    + " Please create a fresh instance of $name and subscribe that to the target source instead."
        )
    )
}

/**
 * Returns the new count: 5 requested minus 2 produced gives 3. Producing 3 against 2 requested
 * reports an error and stores 0.
 */
fun produced(requested: AtomicLong, n: Long): Long {
    var current: Long
    var next: Long
    do {
        current = requested.get()
        if (current == Long.MAX_VALUE) {
            return Long.MAX_VALUE
        }
        next = current - n
        if (next < 0) {
            RxJavaPlugins.onError(IllegalStateException("More produced than requested: $next"))
            next = 0
        }
    } while (!requested.compareAndSet(current, next))
    return next
}

/**
 * Meant for non-negative counts: an overflowing sum such as Long.MAX_VALUE - 1 plus 5 wraps
 * negative and becomes Long.MAX_VALUE.
 */
fun addCap(a: Long, b: Long): Long {
    val result = a + b
    return if (result < 0L) Long.MAX_VALUE else result
}

/**
 * For 5, value - 1 = 4 has 29 leading zeros, so the result is 1 shl 3 = 8; an input of 8 gives 8.
 * Results fit in an Int only for values up to 2^30.
 */
fun nextPowerOfTwo(value: Int): Int {
    return 1 shl 32 - Integer.numberOfLeadingZeros(value - 1)
}

/**
 * Binary-searches the first segments.size directory entries for offset + 1. On a miss, the
 * inversion at the end turns the encoded insertion point back into lower. With entries 3, 7, 10,
 * offset 6 matches index 1, and offset 4 searches for 5 and also returns 1.
 */
fun findSegmentIndex(segment: SegmentedByteString, offset: Int): Int {
    val directory = segment.directory
    val segments = segment.segments
    val target = offset + 1
    var lower = 0
    var upper = segments.size - 1
    var index = -1

    while (lower <= upper) {
        val mid = (lower + upper) / 2
        when {
            directory[mid] < target -> lower = mid + 1
            directory[mid] > target -> upper = mid - 1
            else -> {
                index = mid
                break
            }
        }
    }
    // Not found: encode the insertion point like a binary search does
    if (index < 0) index = -lower - 1
    return if (index < 0) index.inv() else index
}

/**
 * IllegalAccessException is swallowed and leaves the field unchanged; other exceptions from
 * Field.set still propagate.
 */
fun Field.setFieldSafely(obj: Any, value: Any) {
    try {
        set(obj, value)
    } catch (ignored: IllegalAccessException) {
    }
}

/**
 * Runs block on the current thread with coroutine as its continuation, without dispatching. A
 * thrown exception becomes CompletedExceptionally, so it completes the coroutine like any result.
 * While children are still running, the caller sees COROUTINE_SUSPENDED; otherwise a failure
 * rethrows its cause.
 */
fun <T, R> startUndispatched(
    coroutine: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, coroutine)
    } catch (e: Throwable) {
        CompletedExceptionally(e, false)
    }
    return if (result === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED
    else {
        val state = coroutine.makeCompletingOnce(result)
        if (state === kotlinx.coroutines.COMPLETING_WAITING_CHILDREN) COROUTINE_SUSPENDED
        else {
            if (state is CompletedExceptionally) throw state.cause
            state.unboxState()
        }
    }
}

/**
 * A success returns with no effect.
 */
fun Result<*>.checkFailure() {
    val exception = exceptionOrNull()
    if (exception != null) throw exception
}

/**
 * LambdaObserver routes each event to its matching callback on the blocked caller thread.
 */
fun <T : Any> ObservableSource<out T>.subscribeConsumers(
    onNext: Consumer<in T>,
    onError: Consumer<in Throwable>,
    onComplete: Action
) {
    Objects.requireNonNull(onNext, "onNext is null")
    Objects.requireNonNull(onError, "onError is null")
    Objects.requireNonNull(onComplete, "onComplete is null")
    subscribeBlocking(LambdaObserver(onNext, onError, onComplete, Functions.emptyConsumer()))
}

/**
 * The source's threads fill the queue, and events are replayed here on the caller's thread. poll
 * is tried first, and take blocks only when the queue is empty; an interrupt disposes the
 * subscription and passes the InterruptedException to the observer. The loop ends on disposal, on
 * the TERMINATED marker, or when acceptFull delivers a terminal event.
 */
fun <T : Any> ObservableSource<out T>.subscribeBlocking(observer: Observer<in T>) {
    val queue = LinkedBlockingQueue<Any>()
    val blockingObserver = BlockingObserver<T>(queue)
    observer.onSubscribe(blockingObserver)
    subscribe(blockingObserver)
    while (!blockingObserver.isDisposed) {
        val value: Any = queue.poll() ?: try {
            queue.take()
        } catch (e: InterruptedException) {
            blockingObserver.dispose()
            observer.onError(e)
            break
        }

        if (blockingObserver.isDisposed
            || value === BlockingObserver.TERMINATED
            || NotificationLite.acceptFull(value, observer)
        ) {
            break
        }
    }
}

object RxUtils {
    /** Keeps the disposable with the others, so clearing them disposes it too. */
    fun addDisposable(disposables: CompositeDisposable, disposable: Disposable) {
        disposables.add(disposable)
    }
}
