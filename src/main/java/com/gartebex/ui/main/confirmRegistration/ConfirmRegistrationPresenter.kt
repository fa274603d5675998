/*
 * Presenter for a code-confirmation screen: setData must run before the view attaches, because
 * phone is lateinit and read there. On first attach it either resumes the countdown from the
 * companion state or cancels and restarts it, and it starts timer 5, whose finish exits the
 * screen. verifyCode sends phone and code through saveLocation; success runs onCodeVerified, and
 * failure maps API error codes to dialogs. The voice and SMS requests call deleteLocation and
 * restart the countdown, hiding both request options until it ends.
 */
package com.gartebex.ui.main.confirmRegistration

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.ConfirmRegistrationScreenData
import com.gartebex.ui.navigation.Screens
import bus.AuthStateChangedEvent
import bus.ProfileChangedEvent
import bus.ProfileRefreshEvent
import bus.RxBus
import app.ui.extensions.parseApiError
import app.ui.extensions.runAndGoBack
import app.ui.extensions.runAndNavigateTo
import app.logging.ErrorLogger
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import app.mapsupport.TimerRegistry
import app.api.LocationApi
import app.api.ProfileStore
import confirmscreen.ConfirmRegistrationView

@InjectViewState
class ConfirmRegistrationPresenter(
        private val userRegistrationUseCase: LocationApi,
        private val profileUseCase: ProfileStore,
        private val rxBusCommon: RxBus,
        private val router: Router
) :
        BasePresenter<ConfirmRegistrationView>() {

    /**
     * Set only by setData when phoneNumber is non-null; reading it earlier throws
     * UninitializedPropertyAccessException, which verifyCode catches and rethrows with an
     * explanation, while onFirstViewAttach does not catch it.
     */
    private lateinit var phone: String
    private var screenData: ConfirmRegistrationScreenData? = null

    // Shared by all instances, so the countdown goes on when the screen is opened again
    companion object {
        /**
         * Overwritten on every tick with the whole seconds left, for example 42500 ms gives 42,
         * and reset to 60 when the countdown finishes.
         */
        private var secondsLeft = 60
        private var voiceRequested = false
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val countryCode = userRegistrationUseCase.getCountryCode()
        viewState.showPhoneNumber(phone)
        // When phone equals the stored country code, the countdown resumes from secondsLeft
        // instead of restarting, and a voice call already requested keeps the call option hidden.
        if (phone == countryCode) {
            viewState.hideSmsRequest()
            if (voiceRequested) {
                viewState.hideCallRequest()
            }
            startTimer(secondsLeft)
        } else {
            userRegistrationUseCase.setRegion(phone)
            // For any other phone, a countdown still held by the registry is cancelled and
            // secondsLeft reset before a fresh start with a null duration.
            if (TimerRegistry.TimerBuilder(0).getTimer() != null) {
                TimerRegistry.TimerBuilder(0).cancel()
                secondsLeft = 60
            }
            voiceRequested = false
            viewState.hideSmsRequest()
            startTimer(null)
        }

        // Timer 5 leaves the screen when it finishes
        TimerRegistry.TimerBuilder(5).apply {
            setOnFinish {
                viewState.hideKeyboard()
                router.exit()
                TimerRegistry.TimerBuilder(5).cancel()
            }
            start()
        }
    }

    /**
     * screenData is kept for navigation after verification; a null phoneNumber leaves phone as it
     * was.
     */
    fun setData(confirmRegistrationScreenData: ConfirmRegistrationScreenData) {
        screenData = confirmRegistrationScreenData
        confirmRegistrationScreenData.phoneNumber?.let {
            this.phone = it
        }
    }

    // Timer 0 counts down the seconds until a new code can be requested
    private fun startTimer(integer: Int?) {
        // The duration is passed straight to setDuration, null included; on finish both request
        // options reappear, voiceRequested clears, and timer 5 is cancelled so the screen no
        // longer exits on its own.
        viewState.showWaitCountView()
        TimerRegistry.TimerBuilder(0).apply {
            setDuration(integer)
            setOnTick { millisUntilFinished ->
                val seconds = (millisUntilFinished / 1000).toInt()
                secondsLeft = seconds
                viewState.showWaitCount(seconds)
            }
            setOnFinish {
                TimerRegistry.TimerBuilder(5).cancel()
                secondsLeft = 60
                viewState.hideWaitCountView()
                viewState.showSmsRequest()
                viewState.showCallRequest()
                voiceRequested = false
            }
            start()
        }
    }

    fun onClickBack() {
        router.runAndGoBack {
            viewState.hideKeyboard()
        }
    }

    fun verifyCode(codeFromSMS: String) {
        try {
            // The catch only covers reading phone; errors from the request itself arrive in the
            // error callback.
            subscribe(userRegistrationUseCase.saveLocation(phone, codeFromSMS),
                    {
                        onCodeVerified()
                    },
                    { error: Throwable ->
                        handleVerifyError(error)
                    })
        } catch (e: UninitializedPropertyAccessException) {
            throw RuntimeException("setData(ConfirmRegistrationData) from ConfirmRegistrationPresenter must be called." +
                    "ConfirmRegistrationData passed in setData must contain user phone number.")
        }
    }

    private fun handleVerifyError(error: Throwable) {
        val apiError = error.parseApiError()
        apiError?.let {
            // -10008 shows a dialog with false and returns; -60009 clears the stored phone and
            // then falls through to the dialog with true. The message is force-unwrapped in both
            // dialogs.
            if (it.code == -10008) {
                viewState.showErrorDialog(apiError.message!!, false)
                return
            }
            if (it.code == -60009) {
                profileUseCase.setPhone(null)
            }
            viewState.showErrorDialog(apiError.message!!, true)
        } ?: run {
            viewState.showDefaultErrorDialog()
        }
    }

    private fun onCodeVerified() {
        // setCity and clearLocation run first; navigation happens only when backToScreenKey
        // resolves through Screens.createFrom, but the three events are posted in every case.
        userRegistrationUseCase.setCity(phone)
        userRegistrationUseCase.clearLocation()
        screenData?.let {
            it.backToScreenKey?.let { backKey ->
                val screen = Screens.createFrom(backKey)

                screen?.let { backScreen ->
                    router.runAndNavigateTo(backScreen) {
                        viewState.hideKeyboard()
                    }
                }
            }
        }
        rxBusCommon.post(AuthStateChangedEvent())
        rxBusCommon.post(ProfileRefreshEvent())
        rxBusCommon.post(ProfileChangedEvent())
    }

    fun requestVoiceCall() {
        // A failure is only logged; the timer and view changes below run at once, without waiting
        // for the result.
        subscribe(userRegistrationUseCase.deleteLocation("voice"),
                {},
                {
                    ErrorLogger.logError(it)
                }
        )
        // The first voice request continues from secondsLeft; later ones restart with a null
        // duration, because the flag is set only after the timer starts.
        if (!voiceRequested) {
            startTimer(secondsLeft)
        } else {
            startTimer(null)
        }
        viewState.hideSmsRequest()
        viewState.hideCallRequest()
        voiceRequested = true
    }

    fun requestSmsCode() {
        subscribe(userRegistrationUseCase.deleteLocation("sms"),
                {},
                {
                    ErrorLogger.logError(it)
                }
        )
        // SMS requests always restart the countdown and leave voiceRequested unchanged.
        startTimer(null)
        viewState.hideSmsRequest()
        viewState.hideCallRequest()
    }
}
