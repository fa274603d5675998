/*
 * Reads and writes profile fields synchronously. Only logout returns a Completable, and getUser
 * and getPhone may return null.
 */
package app.api

import android.net.Uri
import app.model2.ClientInfo
import io.reactivex.rxjava3.core.Completable

interface ProfileStore {

    fun setPhotoUri(uri: Uri)
    fun getName(): String
    fun setName(name: String)
    fun isVerified(): Boolean
    fun logout(): Completable
    fun getUser(): ClientInfo?
    fun isSubscribed(): Boolean
    fun setPhone(phone: String?)
    fun setEmail(value: String)
    fun getPhone(): String?
}
