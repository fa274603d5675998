package bus

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The app's one event bus: an event posted here reaches every listener of its class.
 * Callers post under three names: post, publish and send.
 */
class RxBus {
    private val events = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = events.onNext(event)

    fun publish(event: Any) = post(event)

    fun send(event: Any) = post(event)

    fun <E : Any> listen(eventClass: Class<E>): Observable<E> = events.ofType(eventClass)
}
