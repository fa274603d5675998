/*
 * The main screen. It hosts a navigator on main_container, a side drawer and a floating chat
 * message view, and passes user actions and lifecycle steps to MainPresenter. On create it checks
 * Google Play services, starts an immediate in-app update check, wires gestures on the chat view
 * and opens the screen named by the launch intent's extras. Location updates start in onStart and
 * stop in onStop. Permission and location-settings results return through request codes handled in
 * onRequestPermissionsResult and onActivityResult. Dynamic links are read from the current intent
 * on every resume.
 */
package com.gartebex.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.base.BaseActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationFragment
import com.gartebex.ui.main.profileScreen.ProfileFragment
import com.gartebex.ui.navigation.CiceroneNavigator
import com.gartebex.ui.scanQrCode.ScanQrCodeActivity
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import eu.dkaratzas.android.inapp.update.InAppUpdateManager
import app.ui.extensions.dpToPx
import app.ui.extensions.showSnackbar
import kotlinx.android.synthetic.main.activity_main.*
import mainscreen.ChatAnimationEnd
import mainscreen.DynamicLinkFailureListener
import mainscreen.MainView
import app.mapsupport.DefaultDialogBuilder
import app.mapsupport.DialogWrapper
import app.mapsupport.LocationSettingsListener
import app.mapsupport.SwipeGestureDetector
import moxy.presenter.InjectPresenter
import ru.terrakok.cicerone.Navigator
import uz.onlinetaxi.client.R

class MainActivity : BaseActivity(), MainView, SwipeGestureDetector.SwipeListener {

    /**
     * Set by the bind method of MainActivity$$PresentersBinder; every presenter call in this class
     * goes through requirePresenter, which reads this field.
     */
    @InjectPresenter lateinit var presenter: MainPresenter

    /**
     * Built once for each activity instance and handed out by createNavigator.
     */
    private val navigator: Navigator =
        CiceroneNavigator.create(
            this,
            R.id.main_container
        )

    /**
     * The dialog fields are kept so a new dispatcher dialog can dismiss the previous one, and so
     * onDestroy can dismiss both.
     */
    private var dispatcherDialog: DialogWrapper? = null
    private var geocodingDialog: DialogWrapper? = null

    companion object {
        /**
         * Passed to ChatAnimationEnd after a left swipe, while a right swipe passes 1.
         */
        const val defaultValue = 0

        /**
         * Both chat callbacks put the chat view back at x 0 and y -250 dp, the same raised
         * position that moveChatUp animates to.
         */
        @JvmStatic
        fun onChatShown(activity: MainActivity) {
            activity.resetChatTranslation()
        }

        @JvmStatic
        fun onChatDismissed(activity: MainActivity) {
            activity.resetChatTranslation()
        }
    }

    override fun getLayoutResId() = R.layout.activity_main

    override fun createNavigator(): Navigator {
        return navigator
    }

    override fun showCallDispatcherSuccess() {
        slidingMenuCallDispatcherTextView.showSnackbar(
            resources.getString(R.string.sliding_menu_call_dispatcher_request_success)
        )
    }

    override fun showCallDispatcherError() {
        slidingMenuCallDispatcherTextView.showSnackbar(
            resources.getString(R.string.sliding_menu_call_dispatcher_error)
        )
    }

    /**
     * Any open dispatcher dialog is dismissed first, so only one is kept. Yes runs
     * handleSessionCheck on the presenter, and no action is set for No.
     */
    override fun showCallDispatcherDialog() {
        dispatcherDialog?.dismiss()
        val dialogBuilder = DefaultDialogBuilder(this)
        dialogBuilder.setTitle(getString(R.string.sliding_menu_call_dispatcher_title))
        dialogBuilder.setMessage(getString(R.string.sliding_menu_call_dispatcher_dialog_message))
        dialogBuilder.setNoText(getString(R.string.no))
        dialogBuilder.setYesText(getString(R.string.yes))
        dialogBuilder.setYesAction { requirePresenter().handleSessionCheck() }
        dispatcherDialog = dialogBuilder.build()

        dispatcherDialog?.show()
    }

    override fun moveChatUp() {
        // -250 dp is converted to pixels by dpToPx, and resetChatY animates back to 0.
        activityMainChatMessageView.animate().translationY(resources.dpToPx(-250f).toFloat())
    }

    override fun resetChatY() {
        activityMainChatMessageView.animate().translationY(0f)
    }

    override fun onSingleTap() {
        requirePresenter().openOrderScreens()
    }

    /**
     * Slides the chat 500 dp off to the left, then runs ChatAnimationEnd with defaultValue.
     * onSwipeRight mirrors this with +500 dp and 1.
     */
    override fun onSwipeLeft() {
        activityMainChatMessageView.animate()
            .translationX(resources.dpToPx(-500f).toFloat())
            .withEndAction(
                ChatAnimationEnd(
                    this,
                    defaultValue
                )
            )
    }

    override fun onSwipeRight() {
        activityMainChatMessageView.animate()
            .translationX(resources.dpToPx(500f).toFloat())
            .withEndAction(
                ChatAnimationEnd(
                    this,
                    1
                )
            )
    }

    /**
     * Sets the position directly, with no animation, undoing a swipe's x offset while keeping the
     * raised y.
     */
    private fun resetChatTranslation() {
        activityMainChatMessageView.translationX = 0f;
        activityMainChatMessageView.translationY = resources.dpToPx(-250f).toFloat();
    }

    override fun dialPhone(inputPhone: String) {
        // ACTION_DIAL with a tel: URI opens a dialer with the number filled in and places no call;
        // the chooser lets the user pick the app.
        val phoneIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$inputPhone"))
        startActivity(
            Intent.createChooser(
                phoneIntent,
                getString(R.string.call)
            )
        )
    }


    /**
     * Only request code 1 is handled here, the same value requestLocationSettings gives
     * LocationSettingsListener. RESULT_OK restarts location updates and any other result does
     * nothing; all other codes go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    requirePresenter().startLocationUpdates()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        // A nonzero result stops startup: a dialog with request code 9000 when isUserResolvableError(result) allows, a
        // restart toast, then finish. The return keeps the rest of onCreate from running.
        if (result != 0) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, 9000)?.show()
            }
            Toast.makeText(applicationContext, R.string.info_restart, Toast.LENGTH_LONG).show()
            finish()
            return
        }

        // The drawer starts closed and locked until setDrawerEnabled(true) unlocks it.
        setDrawerEnabled(false)

        // Resumes any update already in progress and checks for a new one in immediate mode.
        val inAppUpdateManager = InAppUpdateManager.Builder(this, 530)
        inAppUpdateManager.resumeUpdates(true)
        inAppUpdateManager.mode(eu.dkaratzas.android.inapp.update.Constants.UpdateMode.IMMEDIATE)
        inAppUpdateManager.checkForAppUpdate()

        // реализация свайпа для взаимодействия с чатом
        val gestureDetector = GestureDetector(activityMainChatMessageView.context, SwipeGestureDetector(this))
        // SwipeGestureDetector gets this activity as its SwipeListener, so taps and swipes reach
        // onSingleTap, onSwipeLeft and onSwipeRight. Returning true consumes every touch on the
        // chat view.
        activityMainChatMessageView.setOnTouchListener{ v, event ->
            gestureDetector.onTouchEvent(event)
            v.performClick()
            true
        }

        // The default screen opens here only for a null intent; handlePushIntent opens it itself
        // when extras or kind are missing.
        intent?.let { handlePushIntent(it) } ?: requirePresenter().openDefaultScreen()

        requirePresenter().refreshSettings()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so location updates run only between start and stop.
        requirePresenter().startLocationUpdates()
    }

    override fun onStop() {
        super.onStop()

        requirePresenter().stopLocationUpdates()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents without extras leave the current screen. Activity.intent is replaced, so
        // onResume reads dynamic links from the newest intent.
        setIntent(intent)
        intent?.let {
            if (intent.extras != null) {
                handlePushIntent(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Dialogs are dismissed on every destroy. Order state is cleared only when the destroy is
        // not part of a configuration change such as a rotation.
        super.onDestroy()

        dispatcherDialog?.dismiss()
        geocodingDialog?.dismiss()

        if (!isChangingConfigurations) {
            requirePresenter().clearOrderState()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode) {
            // 1001 is the code requestLocationPermission sends. One denial makes isAllGranted
            // false, for example [GRANTED, DENIED], while an empty grantResults leaves it true.
            1001 -> {
                var isAllGranted = true
                for (result in grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        isAllGranted = false
                        break
                    }
                }
                // With everything granted, updates start if the presenter reports location
                // permission; otherwise the location settings check runs.
                if (isAllGranted) {
                    if (requirePresenter().hasLocationPermission()) {
                        requirePresenter().startLocationUpdates()
                    }
                    else {
                        requestLocationSettings()
                    }
                }
            }
            // Code 5 opens the image picker on each visible ProfileFragment, without reading
            // grantResults.
            5 -> {
                for (fragment in supportFragmentManager.fragments) {
                    if (fragment is ProfileFragment && fragment.isVisible) {
                        fragment.launchImagePicker()
                    }
                }
            }
            // Code 6 needs the first result granted. Each visible BonusesRegistrationFragment then
            // starts ScanQrCodeActivity from itself, so result 1004 returns to that fragment; a
            // denial only shows a toast.
            6 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (fragment in supportFragmentManager.fragments) {
                        if (fragment is BonusesRegistrationFragment && fragment.isVisible) {
                            fragment.startActivityForResult(Intent(fragment.activity, ScanQrCodeActivity::class.java), 1004)
                        }
                    }
                } else {
                    Toast.makeText(
                        this,
                        R.string.profile_return_permission_error_message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Picks the screen from the extras' "kind" string, and missing extras, a missing kind or an
     * unknown kind all open the default screen. orderId is parsed with toLong, so a missing
     * orderId gives 0 and a non-numeric one throws NumberFormatException.
     */
    private fun handlePushIntent(intent: Intent) {
        val extras = intent.extras
        if (extras == null) {
            requirePresenter().openDefaultScreen()
            return
        }

        val kind = extras.getString("kind")
        if (kind == null) {
            requirePresenter().openDefaultScreen()
            return
        }

        when (kind) {
            "order-assigned", "order-created", "order-unassigned", "order-arrived" -> {
                val orderId = extras.getString("orderId")?.toLong() ?: 0L
                requirePresenter().openOrder(orderId)
            }
            "chat-join-request" -> {
                val orderId = extras.getString("orderId")?.toLong() ?: 0L
                val order = extras.getString("location")

                // The order id and the "location" extra are stored before the chat opens.
                requirePresenter().setOrderInfo(orderId,order)
                requirePresenter().openChat(orderId)
            }
            "order-completed" -> {
                val orderId = extras.getString("orderId")?.toLong() ?: 0L
                requirePresenter().openOrderCompleted(orderId)
            }
            "order-bonus", "order-bonus-deposit", "order-bonus-withdrawal" -> {
                val orderId = extras.getString("orderId")?.toLong() ?: 0L
                requirePresenter().openBonusScreen(orderId)
            }
            else -> requirePresenter().openDefaultScreen()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs against the current intent, which onNewIntent replaces. Listeners registered with
        // this activity are removed when it stops.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this,
                OnSuccessListener<PendingDynamicLinkData?> {
                    requirePresenter().handleDeepLink(it)
                    // A handled link is not read again on the next resume.
                    intent.data = null
                }
            )
            .addOnFailureListener(this,
                DynamicLinkFailureListener.INSTANCE
            )
    }

    /**
     * Builds a high-accuracy request and checks the device's location settings against it. Only
     * failure is handled, by a LocationSettingsListener given this activity and the value 1.
     */
    fun requestLocationSettings() {
        val locationRequest = LocationRequest.create()
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

        val locationSettingsRequestBuilder = LocationSettingsRequest.Builder()
        locationSettingsRequestBuilder.addLocationRequest(locationRequest)
        locationSettingsRequestBuilder.setAlwaysShow(false)

        val settingsClient = SettingsClient(this)
        val result = settingsClient.checkLocationSettings(locationSettingsRequestBuilder.build())
        result.addOnFailureListener(LocationSettingsListener(this, 1))
    }

    /**
     * Disabling also closes an open drawer before locking it closed.
     */
    fun setDrawerEnabled(enabled: Boolean) {
        if (enabled) {
            activityMainDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            activityMainDrawerLayout.closeDrawer(GravityCompat.START)
            activityMainDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    fun openDrawer2() {
        activityMainDrawerLayout.openDrawer(GravityCompat.START)
    }

    /** The orders list's toolbar icon opens the side menu. */
    fun onOrdersListNavigationClick() = openDrawer2()

    fun requirePresenter() = this.presenter

    /**
     * Does nothing below API 23, where location permissions are granted at install. The first call
     * always asks with code 1001 and records that it did in this class's private preferences.
     * Later calls ask again only when the system says a rationale for fine location should be
     * shown. Otherwise, when showRationale is true, a dialog says geocoding is unavailable, and
     * its OK runs LocationRationaleAction. For example, after a permanent denial, a second call
     * with showRationale false does nothing.
     */
    fun requestLocationPermission(showRationale: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions: Array<String> = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

            val preferences = getSharedPreferences(MainActivity::class.java.name, Context.MODE_PRIVATE)
            val isFirstRequest = preferences.getBoolean("isFirstRequestLocationPermissions", true)

            if (isFirstRequest || this.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (isFirstRequest) preferences.edit().putBoolean("isFirstRequestLocationPermissions", false).apply()
                ActivityCompat.requestPermissions(this, permissions, 1001)
            } else if (showRationale){
                val dialogBuilder = DefaultDialogBuilder(this)
                dialogBuilder.setMessage(getString(R.string.geocoding_unavailable))
                dialogBuilder.setNoText(getString(R.string.button_dialog_cancel))
                dialogBuilder.setYesText(getString(R.string.ok))
                dialogBuilder.setYesAction(
                    LocationRationaleAction(
                        this
                    )
                )
                // Kept in geocodingDialog so onDestroy can dismiss it.
                geocodingDialog = dialogBuilder.build()

                geocodingDialog?.show()
            }
        }
    }

    /**
     * A null field means nothing is dismissed.
     */
    fun dismissDispatcherDialog() {
        dispatcherDialog?.dismiss()
    }
}
