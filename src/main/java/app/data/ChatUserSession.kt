/*
 * Holds the in-memory state of one client session: the order being built (tariff, comment,
 * addresses, time limit), account flags and profile, and the last location required by
 * HavingLocation. It also writes the contact's name and phone into the Freshchat user profile.
 * reset() returns every field except locationRef to its initial value, so a field added here must
 * also be added there to be cleared.
 */
package app.data

import android.content.Context
import android.location.Location
import app.booking.model.ServiceInfo
import app.booking.model.TariffInfo
import app.booking.model.TimeValue
import app.location.HavingLocation
import app.model2.ClientAddress
import app.model2.OptionItem
import app.model2.OrderTime
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException
import org.joda.time.Duration
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

class ChatUserSession(
    private val context: Context,
) : HavingLocation {

    var chosenTariff: TariffInfo? = null
    var orderComment: String? = null
    var workStatus: Int? = null
    override var lastUpdateTime: Long = 0
    /**
     * reset() leaves this reference alone, so the last known location outlives a session reset.
     */
    override val locationRef = AtomicReference<Location>()
    var currentAddress: ClientAddress? = null
    var pickupAddress: String? = null
    var destinationAddress: String? = null
    /**
     * Callers may change the list's contents but cannot swap the list. reset() installs a new
     * list, so a reference taken earlier keeps the old entries.
     */
    var addresses: MutableList<ClientAddress> = ArrayList()
        private set
    var favoriteAddresses: MutableList<ClientAddress> = ArrayList()
        private set
    var balance: BigDecimal? = null
    var timeSlotsByDay: Map<Long, List<OptionItem>> = mapOf()

    var workTimeRange: OrderTime = OrderTime()
    val profileRef = AtomicReference(ServiceInfo())
    var nameRef = AtomicReference<String>()
        private set
    var paid = false
    /**
     * Like selectedDriverId below, this starts at -1, and reset() restores -1 rather than 0.
     */
    var lastSyncTime: Long = -1
    var online = false
    var active = false
    var confirmed = false
    var startTimeMillis: Long = 0
    var selectedDriverId: Long = -1
    var registrationPhone: String? = null

    // The phone number is used both as the chat user's first name and as the phone.
    @Throws(MethodNotAllowedException::class)
    fun updateContactName(phone: String) {
        val freshchat = Freshchat.getInstance(context)
        val user = freshchat.getUser()
        user.firstName = phone
        user.setPhone("", phone)
        // The user object is edited locally and then written back with setUser. Without that
        // write, the edits would not reach Freshchat.
        freshchat.setUser(user)
    }

    /**
     * A null last name is passed through to the profile as given.
     */
    fun updateLastName(lastName: String?) {
        val freshchat = Freshchat.getInstance(context)
        val user = freshchat.getUser()
        user.lastName = lastName
        freshchat.setUser(user)
    }

    fun clearUser() {
        // Only the Freshchat user is cleared here; the fields of this session are untouched unless
        // reset() is also called.
        Freshchat.resetUser(context);
    }

    // Absolute limits become a local date-time, relative ones an ISO duration.
    fun buildTimeLimit(): TimeValue? {
        // A stored value of "0" means there is no limit, so null is returned and no TimeValue is
        // built.
        if (workTimeRange.value == "0") return null
        val tv = workTimeRange
        // Any type other than "absolute" is treated as relative.
        val timeLimitValue = if (tv.type == "absolute") {
            val value = tv.value!!
            runCatching {
                // The value is read as epoch milliseconds and formatted in the device's default
                // time zone with no zone suffix. A non-numeric value does not throw here; the
                // getOrDefault fallback is used instead.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(
                    Calendar.getInstance().also { it.timeInMillis = value.toLong() }.time
                )
            }.getOrDefault("")
        } else {
            // For example, "90000" becomes the ISO string "PT90S". The conversion is not wrapped,
            // so a non-numeric value throws NumberFormatException.
            Duration.millis(tv.value!!.toLong()).toString()
        }
        return TimeValue(tv.type, timeLimitValue)
    }

    /**
     * Type and value are stored as given. buildTimeLimit later parses them, so relative values
     * must be millisecond counts and absolute ones epoch milliseconds, both as strings.
     */
    fun setTimeLimit(timeLimit: TimeValue) {
        workTimeRange = OrderTime(timeLimit.type, timeLimit.value)
    }

    fun getSessionInfo(): ServiceInfo = profileRef.get()

    /**
     * Drops the order being built and the other in-memory state of this session. The last known
     * location is kept.
     */
    fun reset() {
        chosenTariff = null
        orderComment = null
        workStatus = null
        lastUpdateTime = 0
        currentAddress = null
        pickupAddress = null
        destinationAddress = null
        addresses = ArrayList()
        favoriteAddresses = ArrayList()
        balance = null
        timeSlotsByDay = mapOf()
        workTimeRange = OrderTime()
        profileRef.set(ServiceInfo())
        nameRef.set(null)
        paid = false
        lastSyncTime = -1
        online = false
        active = false
        confirmed = false
        startTimeMillis = 0
        selectedDriverId = -1
        registrationPhone = null
    }
}
