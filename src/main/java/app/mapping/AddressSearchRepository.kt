/*
 * Drives debounced, as-you-type address search over the shared data source. search builds one
 * pipeline on a PublishSubject and must run before onQueryChanged, because until then queries are
 * dropped. Each query is de-duplicated, held for a length-dependent delay from delayedSearch, and
 * then fetched by searchAddresses. switchMap discards a search once a newer query arrives. Results
 * are mapped by AddressResultCallback and delivered on the main thread.
 */
package app.mapping

import app.api.AddressSearchApi
import app.booking.model.AddressDto
import app.booking.model.ConfigValues
import app.booking.model.ServiceInfo
import app.data.DataRepositoryImpl
import app.data.mapper.toAddress
import app.model2.ClientAddress
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

class AddressSearchRepository(
    private val generalDataSource: DataRepositoryImpl
) : AddressSearchApi {

    private val disposables = CompositeDisposable()

    // Debounce delays in milliseconds: first for two-character queries, second for longer ones
    private val debounceConfig = lazy {
        val service: ServiceInfo = generalDataSource.getSelectedAddress().get() as ServiceInfo
        val geocoding: ConfigValues? = service.settings?.geocodingDelay
        // Delays are read from the selected ServiceInfo on first use and parsed as Kotlin Duration
        // strings, so "PT0.5S" gives 500; a string Duration.parse rejects throws. The defaults are
        // 1000 ms for the short delay and 300 ms for the long one.
        val search1 = geocoding?.searchDelayShort?.let { Duration.parse(it).inWholeMilliseconds } ?: TimeUnit.SECONDS.toMillis(1)
        val search2 = geocoding?.searchDelayLong?.let { Duration.parse(it).inWholeMilliseconds } ?: 300L
        search1 to search2
    }

    private var searchSubject: PublishSubject<String>? = null

    fun dispose() {
        disposables.dispose()
    }

    fun loadAddressList(): Single<List<ClientAddress>> {
        return generalDataSource.getAddressByGeocode().map { list ->
            list.map(AddressDto::toAddress).map(::ClientAddress)
        }
    }

    fun search(
        onNewResult: (List<ClientAddress>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A second call while a pipeline is active is ignored; the error handler clears
        // searchSubject so search can be called again.
        if (searchSubject != null) return
        val subject = PublishSubject.create<String>()
        val disposable = subject
            .distinctUntilChanged()
            .debounce { query -> delayedSearch(query) }
            .switchMap { searchAddresses(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    searchSubject = null
                    onError(it)
                },
                onNext = AddressResultCallback(onNewResult)
            )
        disposables.add(disposable)
        searchSubject = subject
    }

    fun onQueryChanged(query: String) {
        searchSubject?.onNext(query)
    }

    fun delayedSearch(query: String): ObservableSource<Long> {
        val delay = when {
            // Example: "a" or a blank query passes at once, "ab" waits the short delay, and "abc"
            // waits the long one.
            query.isBlank() || query.length < 2 -> 0L
            query.length == 2 -> debounceConfig.value.first
            else -> debounceConfig.value.second
        }
        return Observable.timer(delay, TimeUnit.MILLISECONDS)
    }

    fun searchAddresses(query: String): ObservableSource<List<AddressDto>> {
        return if (query.isNotBlank() && query.length >= 2) {
            generalDataSource.searchLocations(query).toObservable()
        } else {
            // Short or blank queries still emit an empty list, so the callback receives a result
            // rather than nothing.
            Observable.just(emptyList())
        }
    }
}
