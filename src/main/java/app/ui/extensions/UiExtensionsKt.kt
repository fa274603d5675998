/*
 * Extension helpers used across the UI: view visibility and keyboard control, short fade and slide
 * animations, tinting, rendering drawables and inflated layouts into bitmaps, map coordinate
 * conversions, money and date/time text formatting, API error parsing and router shortcuts. Each
 * function stands alone except where it calls another helper here, such as show, hide, dpToPx or
 * tintImage. None of them keeps state between calls. The animation helpers start their animators
 * themselves and return them so that callers can cancel them.
 */
package app.ui.extensions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.animation.addListener
import androidx.core.animation.addPauseListener
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.gartebex.data.network.HiveApiException

import app.booking.model.ApiErrorBody

import app.model2.GeoPoint
import app.model2.PickupPointBubble

import app.util.DayNameUtils

import org.osmdroid.api.IGeoPoint as LocationLike

import org.osmdroid.util.GeoPoint as GeoCoordinates

import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

import retrofit2.HttpException

import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppScreen

import java.math.BigDecimal
import java.math.RoundingMode
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import uz.onlinetaxi.client.R

/**
 * A null context makes this return early, so the text colour stays unchanged.
 */
fun TextView.setTextColorFromResource(context: Context?, @ColorRes colorResource: Int) {
    setTextColor(ContextCompat.getColor(context ?: return, colorResource))
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * Acts only when the visibility is VISIBLE exactly, so an INVISIBLE view is treated as hidden as
 * well as a GONE one.
 */
fun View.showIfHidden() {
    if (!isVisible()) show()
}

/**
 * Focus is requested at once, while showIfHidden is posted to the view's message queue and so runs
 * after the current frame work.
 */
fun EditText.focusEditText() {
    requestFocus()
    post {
        showIfHidden()
    }
}

fun View.showSnackbar(msg: String, length: Int = Snackbar.LENGTH_SHORT): Snackbar {
    val snackBar = Snackbar.make(this, msg, length)
    // The text view is looked up by the Material Snackbar's own id; the !! throws if the layout
    // does not contain it. Text is white and may wrap to five lines, and the shown snackbar is
    // returned so the caller can dismiss it.
    val snackbarText: TextView = snackBar.view.findViewById<TextView>(R.id.snackbar_text)!!
    snackbarText.setTextColor(Color.WHITE)
    snackbarText.setMaxLines(5)
    snackBar.show()
    return snackBar
}

/**
 * The view starts 32dp below its place and fully transparent at the first update, then moves up to
 * 0 over 300 ms while alpha follows the animated fraction. The animator is already started when it
 * is returned.
 */
fun View.animateSlideUp(): ValueAnimator {
    val offset = resources.dpToPx(32f).toFloat()
    translationY = offset

    return ValueAnimator.ofFloat(offset, 0f).setDuration(300).apply {

        // Cancel, end and pause all snap the view to its final resting state, so an interrupted
        // slide never leaves it offset or half transparent.
        fun reset() {
            translationY = 0f
            this@animateSlideUp.alpha = 1f
        }

        addUpdateListener {
            translationY = it.animatedValue as Float
            this@animateSlideUp.alpha = animatedFraction
        }
        addListener(onCancel = {
            reset()
        })

        addListener(onEnd = {
            reset()
        })
        addPauseListener(onPause = {
            reset()
        })
        start()
    }
}

/**
 * On API 21 and above the tint goes through imageTintList; below that the current drawable is
 * replaced with a tinted copy.
 */
fun ImageView.tintPrimaryColor() {
    val tintColors = ContextCompat.getColorStateList(this.context, R.color.colorPrimary)
    if (tintColors != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            imageTintList = tintColors
        else
            tintDrawable(this.drawable, tintColors)?.let {
                setImageDrawable(it)
            }
    }
}

fun ImageView.tintImage(@ColorRes color: Int) {
    val tintColors = ContextCompat.getColorStateList(this.context, color)
    if (tintColors != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            imageTintList = tintColors
        else
            tintDrawable(this.drawable, tintColors)?.let {
                setImageDrawable(it)
            }
    }
}

private fun tintDrawable(drawable: Drawable?, colors: ColorStateList): Drawable? {

    return drawable?.let {
        // mutate() gives the wrapped drawable its own state, so the tint does not spread to other
        // users of the same resource; SRC_IN keeps only the drawable's shape, filled with the
        // tint.
        val wrappedDrawable = DrawableCompat.wrap(it).mutate()
        DrawableCompat.setTintList(wrappedDrawable, colors)
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
        wrappedDrawable
    }
}

/**
 * A custom size is used only when both width and height are given; otherwise the intrinsic size
 * applies. createBitmap throws if the chosen size is zero or negative.
 */
fun Drawable.toBitmap(width: Int?, height: Int?): Bitmap {
    val bitmap = if (width != null && height != null)
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    else
        Bitmap.createBitmap(
            intrinsicWidth,
            intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )

    val canvas = Canvas()
    canvas.setBitmap(bitmap)
    if (width != null && height != null) setBounds(0, 0, width, height)
    else setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    draw(canvas)
    return bitmap
}

/**
 * The receiver must be epoch milliseconds as digits, formatted in the default time zone. Text that
 * is not a number returns the exception's toString instead of throwing.
 */
fun String.formatTimeMillis(): String {
    return try {
        val formatter = SimpleDateFormat("HH:mm")
        formatter.format(Date(toLong()))
    } catch (ex: Exception) {
        ex.toString()
    }

}

fun String.formatDateMillis(): String {
    return try {
        val formatter = SimpleDateFormat("dd.MM.yyyy")
        val date = formatter.format(Date(this.toLong()))
        date
    } catch (ex: Exception) {
        ex.toString()
    }
}

operator fun GeoPoint.invoke(): GeoCoordinates =
    GeoCoordinates(latitude, longitude)

fun Location.toGoogleLatLng(): LatLng = LatLng(latitude, longitude)

fun GeoPoint.toGoogleLatLng(): LatLng = LatLng(latitude, longitude)

/**
 * The receiver must be an osmdroid GeoPoint; any other IGeoPoint makes the cast throw
 * ClassCastException.
 */
fun LocationLike.toLocation(): Location {
    val geo = this as GeoCoordinates
    return Location("Location").also {
        it.latitude = geo.latitude
        it.longitude = geo.longitude
    }
}

/**
 * The amount is truncated, not rounded, to two places, and a zero fraction is dropped for dot or
 * comma locales: 12.349 gives "12.34", 5 gives "5".
 */
fun BigDecimal.formatAmount(): String {
    val amount = setScale(2, RoundingMode.DOWN)
    val formattedAmount = String.format(Locale.getDefault(), "%.2f", amount)
    return formattedAmount.removeSuffix(",00").removeSuffix(".00")
}

/**
 * The receiver must be an ISO date-time that Joda can parse. Past instants always get "dd MMMM".
 * Future ones get the today or tomorrow string when their day-and-month text matches now or now
 * plus one day, and "dd MMMM" otherwise. The second value is always "HH:mm".
 */
fun String.getDateTimeLabels(context: Context): Pair<String, String> {
    val parseDate = DateTime(this)
    var dateStr = DateTimeFormat.forPattern("dd MMMM").print(parseDate)
    val now = System.currentTimeMillis()
    if (parseDate.millis >= now) {
        dateStr = when (DateTimeFormat.forPattern("dd MMMM").print(parseDate)) {
            DateTimeFormat.forPattern("dd MMMM").print(DateTime(now)) -> context.getString(R.string.time_picker_today)
            DateTimeFormat.forPattern("dd MMMM")
                .print(DateTime(now).plusDays(1)) -> context.getString(
                R.string.time_picker_tomorrow
            )
            else -> DateTimeFormat.forPattern("dd MMMM").print(parseDate)
        }
    }
    val timeStr = DateTimeFormat.forPattern("HH:mm").print(parseDate)
    return Pair(dateStr, timeStr)
}

/**
 * Returns null without showing anything when the fragment is not attached to an activity.
 */
fun Fragment.showToast(text: String): Toast? = activity?.run { Toast.makeText(this, text, Toast.LENGTH_SHORT) }
    ?.apply {
        show()
    }

fun Fragment.showToastRes(@StringRes textRes: Int) {
    activity?.run {
        Toast.makeText(this, textRes, Toast.LENGTH_SHORT).show()
    }
}

/**
 * The callback fires after every edit, including setText, with the complete current text.
 */
fun EditText.addAfterTextChangedListener(change: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            change(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    })
}

/**
 * Fades out over 150 ms, runs action once the fade-out ends, then fades back in over 150 ms.
 * Cancelling the first animator still ends it, so action and the fade-in run anyway.
 */
fun View.animateHideShow(action: () -> Unit): List<ValueAnimator> {
    val hideAnimator = ValueAnimator.ofFloat(1f, 0.0f)
        .setDuration(150).apply {
            addUpdateListener {
                alpha = it.animatedValue as Float

            }
        }
    val showAnimator = ValueAnimator.ofFloat(0.0f, 1f)
        .setDuration(150).apply {
            addUpdateListener {
                alpha = it.animatedValue as Float

            }
        }

    hideAnimator.start()
    hideAnimator.addListener(onEnd = {
        action()
        showAnimator.start()
    })

    return listOf(hideAnimator,showAnimator)
}

fun AnimatorSet.addCompleteListener(completeAnimation: () -> Unit) {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {
            completeAnimation()
        }

        override fun onAnimationEnd(animation: Animator) {
            completeAnimation()
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    })
}

// Evaluates the condition for every element, without stopping at the first match
fun <T> List<T>.anyMatch(condition: (T) -> Boolean): Boolean {
    var matched = false
    for (item in this) {
        if (condition(item)) matched = true
    }
    return matched
}

/**
 * The layout is inflated without a parent, measured with UNSPECIFIED specs so it takes its natural
 * size, laid out at that size and drawn into a bitmap of the same dimensions.
 */
fun Context.createPickupPointBubble(pickupPointBubble: PickupPointBubble): Bitmap {
    val pickupPointBubbleView: View =
        LayoutInflater.from(this).inflate(R.layout.view_pickup_point_bubble, null).apply {
            pickupPointBubble.description?.let {
                // The description view is shown only for non-empty text, so an empty or null
                // description leaves it in its layout state.
                if (it.isNotEmpty()) {
                    findViewById<TextView>(R.id.viewPickupPointBubbleDescriptionTextView)!!.text =
                        pickupPointBubble.description
                    findViewById<TextView>(R.id.viewPickupPointBubbleDescriptionTextView)!!.show()
                }
            }
            pickupPointBubble.discount?.let {
                // The discount is formatted in the default locale, so 5 becomes "5.00", or "5,00"
                // where comma decimals apply.
                val discount = String.format("%.2f", it.toDouble())
                findViewById<TextView>(R.id.viewPickupPointBubbleDiscountTextView)!!.text =
                    getString(
                        R.string.discount_description,
                        discount,
                        pickupPointBubble.currencySign
                    )
            }
        }

    pickupPointBubbleView.measure(
        View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED
    )

    val bitmap = Bitmap.createBitmap(
        pickupPointBubbleView.measuredWidth,
        pickupPointBubbleView.measuredHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    pickupPointBubbleView.layout(
        0,
        0,
        pickupPointBubbleView.measuredWidth,
        pickupPointBubbleView.measuredHeight
    )
    pickupPointBubbleView.draw(canvas)

    return bitmap
}

/**
 * The result is truncated: 32dp at density 2.625 gives 84 px.
 */
fun Resources.dpToPx(dp: Float): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp, displayMetrics
).toInt()

/**
 * Reads the HTTP error body as ApiErrorBody JSON. It returns null for non-HTTP errors, a missing
 * body, JSON that parses to null, or any exception. The body stream can be read only once, so it
 * is no longer available after this call.
 */
fun Throwable.parseApiError(): HiveApiException? {
    if (this is HttpException) {
        try {
            val errorBody = response()?.errorBody() ?: return null
            val errorString = errorBody.string()
            val error = Gson().getAdapter(ApiErrorBody::class.java).fromJson(errorString)
                ?: return null
            return HiveApiException(
                error.code,
                error.message
            )
        } catch (ex: Exception) {
            return null
        }
    }
    return null
}

/**
 * The remainder keeps the sign, so it is made positive and padded to two digits. 12.345 gives 34
 * (fraction truncated), and -3.07 gives "07".
 */
fun BigDecimal.formatCents(): String {
    var cents: Int = this
        .remainder(BigDecimal.ONE)
        .movePointRight(2)
        .toInt()
    if (cents < 0) cents *= -1
    return if (abs(cents) < 10) "0$cents" else "$cents"
}

fun Resources.vectorToBitmap(drawableId: Int): Bitmap {
    // The drawable is first rendered into a throwaway bitmap, then converted again below
    val drawable: Drawable? = VectorDrawableCompat.create(this, drawableId, null)?.also {
        val bitmap = Bitmap.createBitmap(
            it.intrinsicWidth,
            it.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        it.setBounds(0, 0, canvas.width, canvas.height)
        it.draw(canvas)
    }
    val bitmap: Bitmap? = drawable?.let {
        val bitmap = Bitmap.createBitmap(
            it.intrinsicWidth,
            it.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas()
        canvas.setBitmap(bitmap)
        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        it.draw(canvas)
        bitmap
    }

    // Falls back to the car icon resource when VectorDrawableCompat cannot create the drawable.
    return bitmap ?: BitmapFactory.decodeResource(this, R.drawable.car_icon)
}

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * Defaults to GONE, which removes the view from layout; passing false keeps its space with
 * INVISIBLE.
 */
fun View.hideView(gone: Boolean = true) {
    visibility = if (gone) View.GONE else View.INVISIBLE
}

fun View.hideIfVisible() {
    if (isVisible()) hideView()
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Year, month, day and hour must be equal. The minutes fail only when this minute exceeds the
 * other by more than 5: 10:12 against 10:06 gives false, while 10:06 against 10:12 gives true.
 */
fun LocalDateTime.isSameSlot(otherLocalDateTime: LocalDateTime): Boolean {
    if (year != otherLocalDateTime.year) {
        return false
    }
    if (monthOfYear != otherLocalDateTime.monthOfYear) {
        return false
    }
    if (dayOfMonth != otherLocalDateTime.dayOfMonth) {
        return false
    }
    if (hourOfDay != otherLocalDateTime.hourOfDay) {
        return false
    }
    if (minuteOfHour - otherLocalDateTime.minuteOfHour > 5) {
        return false
    }
    return true
}

/**
 * The check covers only these two exception types and their subclasses; any other failure,
 * including timeouts, counts as not a network error.
 */
fun Throwable.isNetworkError(): Boolean =
    when (this) {
        is ConnectException,
        is UnknownHostException -> true
        else -> false
    }

/**
 * An instant equal to the current millisecond counts as the future.
 */
fun String.isInFuture(): Boolean {
    val parseDate = DateTime(this)
    val now = System.currentTimeMillis()
    return parseDate.millis >= now
}

/**
 * Builds "day month, HH:mm", with the month name taken from a string resource indexed by
 * monthOfYear - 1. A null context leaves the month empty, e.g. "5 , 14:30". Any parse failure
 * returns an empty string.
 */
fun String.formatScheduleLabel(context: Context?): String {
    return try {
        val formatter = SimpleDateFormat("HH:mm")
        val date = LocalDateTime.parse(this)
        val formatedTime = formatter.format(date.toDate())

        var pattern = ""
        context?.run {
            pattern = getString(
                DayNameUtils.monthNames()[date.monthOfYear - 1]
            )
        }

        "${date.dayOfMonth} $pattern, $formatedTime"
    } catch (ex: Throwable) {
        ""
    }
}

/**
 * Minutes since midnight become "HH:mm", with hours wrapped at 24: 1500 gives "01:00". A negative
 * value first has one day added, so -30 gives "23:30".
 */
fun Long.formatMinutesAsTime(): String {
    var hours = (this / 60) % 24
    var minutes = this % 60

    // Negative values wrap around from the previous day
    if (this < 0) {
        hours = (this + 24 * 60) / 60 % 24
        minutes = (this + 24 * 60) % 60
    }

    val formatedHours = if (hours < 10) "0$hours" else "$hours"
    val formatedMinutes = if (minutes < 10) "0$minutes" else "$minutes"

    return "$formatedHours:$formatedMinutes"
}

/**
 * The callback fires when the animation starts and again on each repeat, but not on end or cancel.
 */
fun ObjectAnimator.addOnStartOrRepeatListener(onStartOrRepeat: () -> Unit) {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
            onStartOrRepeat()
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
            onStartOrRepeat()
        }
    })
}

/**
 * In each Router helper, action always runs before the navigation call.
 */
fun Router.runAndNavigateTo(screen: SupportAppScreen, action: () -> Unit) {
    action()
    backTo(screen)
}

fun Router.runAndGoBack(action: () -> Unit) {
    action()
    exit()
}

fun Router.runAndReplace(screen: SupportAppScreen, action: () -> Unit) {
    action()
    navigateTo(screen)
}

/**
 * The density comes from the system resources, not from the receiver.
 */
fun Resources.pxToDp(px: Int): Float = (px / Resources.getSystem().displayMetrics.density)

/**
 * The amount rounded to a whole number, without a fraction: 10000.00 gives "10000".
 */
fun BigDecimal.toRoundWithoutZero(): String = setScale(0, RoundingMode.HALF_UP).toPlainString()

/**
 * Sets the text colour from a colour resource, with this view's own context.
 */
fun TextView.setStyleColor(@ColorRes color: Int) {
    setTextColorFromResource(context, color)
}

/**
 * Tints the given image with a colour resource.
 */
fun setTintColor(imageView: ImageView, @ColorRes color: Int) {
    imageView.tintImage(color)
}
