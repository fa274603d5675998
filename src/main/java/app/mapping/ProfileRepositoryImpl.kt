package app.mapping

import android.net.Uri
import app.api.ProfileStore
import app.data.DataRepositoryImpl
import app.model2.ClientInfo
import io.reactivex.rxjava3.core.Completable

/**
 * ProfileStore on top of DataRepositoryImpl: the client's profile kept in the preferences, the
 * referral code given at registration, and logging out.
 */
class ProfileRepositoryImpl(
    private val generalDataSource: DataRepositoryImpl
) : ProfileStore {

    /** Logged in: a session key is stored. */
    override fun isVerified(): Boolean = generalDataSource.hasAccessToken()

    /** The demo account is in use. */
    override fun isSubscribed(): Boolean = generalDataSource.isDemoAccount()

    override fun getUser(): ClientInfo? = generalDataSource.getClientInfo()

    /** The client's own phone number. */
    override fun getPhone(): String? = generalDataSource.getClientPhoneNumber()

    /** The referral code sent with the registration, "" when none. */
    override fun getName(): String = generalDataSource.getReferralCode().orEmpty()

    override fun setPhone(phone: String?) = generalDataSource.setReferralCode(phone)

    override fun setName(name: String) {
        generalDataSource.saveClientInfo(generalDataSource.getClientInfo().apply { this.name = name })
        generalDataSource.setLastName(name)
    }

    override fun setEmail(value: String) =
        generalDataSource.saveClientInfo(generalDataSource.getClientInfo().apply { email = value })

    override fun setPhotoUri(uri: Uri) =
        generalDataSource.saveClientInfo(generalDataSource.getClientInfo().apply { photoPath = uri })

    /** Drop the saved addresses, waiting times, chat notifications, the session and the settings. */
    override fun logout(): Completable =
        generalDataSource.deleteAllMyAddresses()
            .andThen(generalDataSource.clearTimeStartWorkStatus())
            .andThen(Completable.fromAction {
                generalDataSource.clearCartCache()
                generalDataSource.clearAccessToken()
                generalDataSource.resetAppState()
            })
}
