/*
 * Holds a synchronous enabled flag, plus a Completable that clears the session.
 */
package app.api

import io.reactivex.rxjava3.core.Completable

interface SettingsStore {
    fun isEnabled(): Boolean
    fun clearSession(): Completable
    fun setEnabled(enabled: Boolean)
}
