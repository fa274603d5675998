package app.rx

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

/* ---------- Pair versions ---------- */

/**
 * Zip two sources into a Single of their Pair.
 */
fun <T : Any, U : Any> zipToPair(
    s1: SingleSource<T>,
    s2: SingleSource<U>): Single<Pair<T, U>> {
    // Emits one Pair once both sources succeed. If either fails, the result fails with that error.
    return Single.zip(s1, s2) { t, u -> Pair(t, u) }
}

/* ---------- Triple versions ---------- */

/**
 * Zip three sources into a Single of their Triple.
 */
fun <T1 : Any, T2 : Any, T3 : Any> zipToTriple(
    s1: SingleSource<T1>,
    s2: SingleSource<T2>,
    s3: SingleSource<T3>
): Single<Triple<T1, T2, T3>> {
    // Same as zipToPair but waits for all three sources.
    return Single.zip(s1, s2, s3) { t1, t2, t3 -> Triple(t1, t2, t3) }
}
