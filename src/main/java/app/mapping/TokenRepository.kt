/*
 * Reads and writes the notification token status flag and re-sends the stored device token through
 * the data source.
 */
package app.mapping

import app.api.SettingsStore
import app.data.DataRepositoryImpl
import io.reactivex.rxjava3.core.Completable

class TokenRepository(
    private val generalDataSource: DataRepositoryImpl
) : SettingsStore {

    override fun isEnabled(): Boolean {
        return generalDataSource.isFcmTokenStatus()
    }

    override fun setEnabled(enabled: Boolean) {
        generalDataSource.setFcmTokenStatus(enabled)
    }

    override fun clearSession(): Completable {
        val token = generalDataSource.getDeviceToken()
        // Without a stored token, the Completable fails with IllegalArgumentException and no
        // update is made.
        return if (token != null) {
            generalDataSource.updateFcmToken(token)
        } else {
            Completable.error(IllegalArgumentException("No token present"))
        }
    }
}
