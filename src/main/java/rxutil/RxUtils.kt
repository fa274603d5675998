package rxutil

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

object RxUtils {
    /** Keeps the disposable with the others, so clearing them disposes it too. */
    fun addDisposable(disposables: CompositeDisposable, disposable: Disposable) {
        disposables.add(disposable)
    }
}
