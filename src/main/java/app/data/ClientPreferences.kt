/*
 * Persists the client's registration data, language, payment choice, profile, push token and
 * consent flags as key-value entries through the SharedPrefs wrapper built once in the
 * constructor. Scalar values use typed getters with a default for each key. SavedLabel and
 * SavedAddress values go through the wrapper's get and put, whose keys are the ones registered
 * with withType. Properties can be read and written in any order. reset() wipes the store but
 * carries the push token and language forward.
 */
package app.data

import android.content.Context
import android.net.Uri
import app.domain.ClientSettings
import app.model.SavedAddress
import app.model.SavedLabel
import app.model2.ClientInfo
import app.prefs.PrefsBuilder
import app.prefs.SharedPrefs

/**
 * Keeps client settings in the private "com.gartebex.client" preferences file. Each property has
 * its own default for a missing key, and every write is queued with apply().
 */
class ClientPreferences(context: Context) : ClientSettings {
    /**
     * The literal "clientInfo" is the same string as KEY_CLIENT_INFO, which clientInfo's get and
     * put use, so the two must stay equal.
     */
    private val preferences: SharedPrefs = PrefsBuilder(context)
        .withPreferences(context.getSharedPreferences("com.gartebex.client", Context.MODE_PRIVATE))
        .withType("clientInfo", SavedAddress::class.java)
        .withType(KEY_SELECTED_PAYMENT_METHOD, SavedLabel::class.java)
        .withType(KEY_SELECTED_PAYMENT_METHOD_BY_USER, SavedLabel::class.java)
        .build()

    /**
     * A missing key reads as 0.
     */
    override var regIdClient: Long
        get() = preferences.getLong(KEY_REG_ID_CLIENT, 0)
        set(regIdClient) {
            val editor = preferences.edit()
            editor.putLong(KEY_REG_ID_CLIENT, regIdClient)
            editor.apply()
        }

    /** Реферальный код */
    var referralCode: String?
        get() = preferences.getString(KEY_REFERRAL_CODE, null)
        set(value) {
            preferences.edit().putString(KEY_REFERRAL_CODE, value).apply()
        }

    /**
     * A missing key yields an empty string instead of null, which keeps the non-null String type
     * that ClientSettings requires.
     */
    override var regKeyClient: String
        get() = preferences.getString(KEY_REG_KEY_CLIENT, null) ?: ""
        set(secretKey) {
            preferences.edit().putString(KEY_REG_KEY_CLIENT, secretKey).apply()
        }

    fun setCountries(selectedIso: String?) {
        preferences.edit().putString(KEY_COUNTRIES, selectedIso).apply()
    }

    /**
     * Without a stored value this reads "en"; the elvis fallback only keeps the type non-null.
     */
    override var languageAcronym: String
        get() = preferences.getString(KEY_LANGUAGE_ACRONYME, "en") ?: ""
        set(languageAcronym) {
            preferences.edit().putString(KEY_LANGUAGE_ACRONYME, languageAcronym).apply()
        }

    /**
     * первый запуск приложения
     */
    var isFirstAppStart: Boolean
        get() = preferences.getBoolean(KEY_FIRST_APP_START, false)
        set(flag) {
            val editor = preferences.edit()
            editor.putBoolean(KEY_FIRST_APP_START, flag)
            editor.apply()
        }

    /**
     * выбранный тип оплаты
     */
    var selectedPaymentMethod: SavedLabel
        get() = preferences.get(KEY_SELECTED_PAYMENT_METHOD, SavedLabel("cash"))
        set(selectedPaymentMethod) {
            preferences.edit().put(KEY_SELECTED_PAYMENT_METHOD, selectedPaymentMethod).apply()
        }

    /**
     * выбранный пользователем тип оплаты
     */
    var selectedPaymentMethodByUser: SavedLabel
        get() = preferences.get(KEY_SELECTED_PAYMENT_METHOD_BY_USER, selectedPaymentMethod)
        set(selectedPaymentMethod) {
            // The by-user getter falls back to the current selectedPaymentMethod, which itself
            // defaults to SavedLabel("cash"), so with neither key stored both properties read as
            // cash.
            preferences.edit().put(KEY_SELECTED_PAYMENT_METHOD_BY_USER, selectedPaymentMethod).apply()
        }

    /**
     * The token and language are read before clear() because the same editor wipes every key
     * before they are written back. For example, with no language ever set, oldAcronyme is "en",
     * and after reset that value is stored explicitly.
     */
    fun reset() {

        val oldToken = preferences.getString(KEY_FCM_TOKEN, null)
        val oldAcronyme = languageAcronym

        val editor = preferences.edit()
        editor.clear()

        // A missing or empty token is not carried over, so fcmToken reads null after the reset.
        if (oldToken != null && oldToken.isNotEmpty()) {
            editor.putString(KEY_FCM_TOKEN, oldToken)
        }

        // After a reset isFirstAppStart reads true, although its default for a missing key is
        // false.
        editor.putBoolean(KEY_FIRST_APP_START, true)
        editor.putString(KEY_LANGUAGE_ACRONYME, oldAcronyme)
        // Writing false matches the getter's default, but it leaves the key present after the
        // reset.
        editor.putBoolean(KEY_IS_DEMO_ACCOUNT, false)
        editor.apply()
    }

    /**
     * очистить выбранные методы оплаты
     */
    fun clearSelectedPaymentMethods() {
        // Once both keys are removed, selectedPaymentMethod reads "cash" again and
        // selectedPaymentMethodByUser follows it through its fallback.
        val editor1 = preferences.edit()
        editor1.remove(KEY_SELECTED_PAYMENT_METHOD)
        editor1.apply()

        val editor2 = preferences.edit()
        editor2.remove(KEY_SELECTED_PAYMENT_METHOD_BY_USER)
        editor2.apply()
    }

    /**
     * информация по клиенту
     */
    var clientInfo: ClientInfo
        get() = preferences.get<SavedAddress>(KEY_CLIENT_INFO, null)?.let {
            // Rebuilds ClientInfo from the stored record. A gender of -1 becomes null, and a
            // stored photo path string is parsed into a Uri. If nothing is stored, a default
            // ClientInfo() is returned.
            ClientInfo(
                name = it.name,
                gender = if (it.gender == -1) null else it.gender,
                birthDate = it.birthDate,
                photoPath = it.photoPath?.let { path -> Uri.parse(path) },
                email = it.email,
            )
        } ?: ClientInfo()
        set(clientInfo) {
            // This is the inverse of the getter: a null gender is stored as -1 and the Uri as its
            // string form. A gender of -1 therefore reads back as null.
            val address = SavedAddress(
                name = clientInfo.name,
                gender = clientInfo.gender ?: -1,
                birthDate = clientInfo.birthDate,
                photoPath = clientInfo.photoPath?.toString(),
                email = clientInfo.email,
            )

            preferences.edit().put(KEY_CLIENT_INFO, address).apply()
        }

    /**
     * телефон клиента
     */
    val regPhoneClient: String?
        get() = preferences.getString(KEY_REG_PHONE_CLIENT, null)

    fun setRegPhoneClient(phoneNumber: String) {
        preferences.edit().putString(KEY_REG_PHONE_CLIENT, phoneNumber).apply()
    }

    /**
     * идентификатор заказа
     */
    var orderId: Long
        get() = preferences.getLong(KEY_ORDER_ID, -1)
        set(orderId) {
            // When nothing is stored the getter returns -1, which callers can tell apart from any
            // real id at or above zero.
            val editor = preferences.edit()
            editor.putLong(KEY_ORDER_ID, orderId)
            editor.apply()
        }

    /**
     * FCM токен
     */
    val fcmToken: String?
        get() = preferences.getString(KEY_FCM_TOKEN, null)

    /**
     * reset() keeps the token written here, provided it is not empty.
     */
    fun setFcmToken(fcmToken: String) {
        preferences.edit().putString(KEY_FCM_TOKEN, fcmToken).apply()
    }

    /**
     * статус FCM токена
     */
    var isFcmTokenStatus: Boolean
        get() = preferences.getBoolean(KEY_FCM_TOKEN_STATUS, false)
        set(token) {
            val editor = preferences.edit()
            editor.putBoolean(KEY_FCM_TOKEN_STATUS, token)
            editor.apply()
        }

    /**
     * статус активации "отображать моё местоположение"
     */
    var isActivateMyLocation: Boolean
        get() = preferences.getBoolean(KEY_IS_ACTIVATE_MY_LOCATION, true)
        set(activate) {
            // Unlike the other flags here, this one reads true when the key has never been
            // written.
            val editor = preferences.edit()
            editor.putBoolean(KEY_IS_ACTIVATE_MY_LOCATION, activate)
            editor.apply()
        }

    /**
     * статус демо аккаунта
     */
    var isDemoAccount: Boolean
        get() = preferences.getBoolean(KEY_IS_DEMO_ACCOUNT, false)
        set(demoAccount) {
            val editor = preferences.edit()
            editor.putBoolean(KEY_IS_DEMO_ACCOUNT, demoAccount)
            editor.apply()
        }

    /**
     * статус "не отправлять мне SMS"
     */
    var isDoNotSendSmsMe: Boolean
        get() = preferences.getBoolean(KEY_DO_NOT_SEND_SMS_ME, false)
        set(doNotSendSmsMe) {
            val editor = preferences.edit()
            editor.putBoolean(KEY_DO_NOT_SEND_SMS_ME, doNotSendSmsMe)
            editor.apply()
        }

    /**
     * статус "не звоните мне"
     */
    var isDoNotCallMe: Boolean
        get() = preferences.getBoolean(KEY_DO_NOT_CALL_ME, false)
        set(doNotSendSmsMe) {
            val editor = preferences.edit()
            editor.putBoolean(KEY_DO_NOT_CALL_ME, doNotSendSmsMe)
            editor.apply()
        }

    /**
     * These strings are the stored key names. Renaming one leaves values saved under the old name
     * unreachable.
     */
    private companion object {
        const val KEY_ORDER_ID =  "orderId"
        const val KEY_FCM_TOKEN =  "fcmToken"
        const val KEY_FCM_TOKEN_STATUS =  "fcmTokenStatus"
        const val KEY_FIRST_APP_START =  "firstAppStart"
        const val KEY_LANGUAGE_ACRONYME =  "language acronyme"
        const val KEY_COUNTRIES =  "countries"
        const val KEY_REG_PHONE_CLIENT =  "regPhoneClient"
        const val KEY_REG_KEY_CLIENT =  "regKeyClient"
        const val KEY_IS_ACTIVATE_MY_LOCATION =  "isActivateMyLocation"
        const val KEY_IS_DEMO_ACCOUNT =  "isDemoAccount"
        const val KEY_CLIENT_INFO =  "clientInfo"
        const val KEY_SELECTED_PAYMENT_METHOD =  "selectedPaymentMethod"
        const val KEY_SELECTED_PAYMENT_METHOD_BY_USER =  "selectedPaymentMethodByUser"
        const val KEY_REG_ID_CLIENT =  "regIdClient"
        const val KEY_DO_NOT_SEND_SMS_ME =  "doNotSendSmsMe"
        const val KEY_DO_NOT_CALL_ME =  "doNotCallMe"
        const val KEY_REFERRAL_CODE =  "referralCode"
    }
}
