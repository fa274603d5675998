package app.rx

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

/**
 * Instance helper: `s1.zipWithPair(s2)`
 */
fun <T : Any, U : Any> Single<T>.zipWithPair(other: SingleSource<U>): Single<Pair<T, U>> =
    zipWith(other) { t, u -> Pair(t, u) }
