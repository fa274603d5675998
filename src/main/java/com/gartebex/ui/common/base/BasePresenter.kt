package com.gartebex.ui.common.base

import bus.RxBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import moxy.MvpPresenter
import moxy.MvpView

/**
 * Runs requests off the main thread, hands their results to the view on the main thread and
 * disposes of every subscription when the presenter is destroyed.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {

    val disposables = CompositeDisposable()

    /** The name the screen's presenter gives it, or null until it names one. */
    var screenTitle: String? = null
        private set

    fun setScreenName(name: String) {
        screenTitle = name
    }

    /** Called by the screen each time it starts; a presenter overrides it to refresh its view. */
    open fun onStart() {
    }

    fun <T : Any> subscribe(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { onError(it) })
            .also { disposables.add(it) }

    fun subscribe(completable: Completable, onComplete: () -> Unit, onError: (Throwable) -> Unit): Disposable =
        completable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onComplete() }, { onError(it) })
            .also { disposables.add(it) }

    fun <T : Any> observe(observable: Observable<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNext(it) }, { onError(it) })
            .also { disposables.add(it) }

    fun <T : Any> subscribeSingle(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) =
        subscribe(single, onSuccess, onError)

    fun subscribeCompletable(completable: Completable, onComplete: () -> Unit, onError: (Throwable) -> Unit) =
        subscribe(completable, onComplete, onError)

    fun <T : Any> runRequest(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) =
        subscribe(single, onSuccess, onError)

    fun runAction(completable: Completable, onComplete: () -> Unit, onError: (Throwable) -> Unit) =
        subscribe(completable, onComplete, onError)

    @JvmName("subscribeSingleOf")
    fun <T : Any> Single<T>.subscribeSingle(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) =
        subscribe(this, onSuccess, onError)

    @JvmName("subscribeCompletableOf")
    fun Completable.subscribeCompletable(onComplete: () -> Unit, onError: (Throwable) -> Unit) =
        subscribe(this, onComplete, onError)

    fun <T : Any> Single<T>.execute(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) =
        subscribe(this, onSuccess, onError)

    fun Completable.execute(onComplete: () -> Unit, onError: (Throwable) -> Unit) =
        subscribe(this, onComplete, onError)

    /** Events of the given class that reach the bus while the presenter lives, on the main thread. */
    fun <E : Any> subscribeToEvent(bus: RxBus, eventClass: Class<E>, onEvent: (E) -> Unit): Disposable =
        bus.listen(eventClass)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onEvent(it) }
            .also { disposables.add(it) }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
