/*
 * Holds the login flow's state and talks to the API. On first attach it loads the countries, fills
 * in missing masks, sorts the list and tells the view to select the first entry. Submitting a
 * number filters it and sends an "sms" request with the profile name, then branches on the
 * returned key. An empty key goes straight to the confirmation screen; otherwise the view runs
 * reCAPTCHA and returns the token through submitRecaptchaToken. The stored phoneNumber and
 * backToScreenKey are passed on to the confirmation or fail screen, and the executor lives until
 * onDestroy.
 */
package com.gartebex.ui.main.login

import app.address.FailScreenNavigator
import app.api.LocationApi
import app.api.ProfileStore
import app.logging.ErrorLogger
import app.model2.Country
import app.picker.CountryComparator
import app.picker.CountryPickerView
import app.picker.NullSafeCountryComparator
import app.ui.extensions.isNetworkError
import app.ui.extensions.runAndGoBack
import app.ui.extensions.runAndReplace
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.ConfirmRegistrationScreen
import com.gartebex.ui.navigation.ConfirmRegistrationScreenData
import com.gartebex.ui.navigation.FailScreenData
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@InjectViewState
class LoginPresenter(private val router: Router, private val userRegistrationUseCase: LocationApi, private val profileUseCase: ProfileStore) : BasePresenter<CountryPickerView>() {

    private var backToScreenKey: String? = null
    /**
     * The fragment uses this single-thread executor for reCAPTCHA success callbacks; shutdownNow
     * in onDestroy stops it together with the presenter.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private var phoneNumber: String  = ""
    private val countries = mutableListOf<Country>()

    override fun onDestroy() {
        super.onDestroy()
        executor.shutdownNow()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // A country without a mask gets the same fixed placeholder that the fragment uses for
        // countries without an ISO code; any loading failure goes to handleRegistrationError.
        subscribeSingle(
            userRegistrationUseCase.getCountries(),
            { countryList ->
                handleCountries(countryList.map { u ->
                    app.model2.Country(u.name, u.isoCode, u.phoneCode, u.phoneMask ?: "XXXXXXXXXXXXXX")
                })
            },
            { error -> handleRegistrationError(error) }
        )
    }

    private fun showConfirmRegistration() {
        router.runAndReplace(ConfirmRegistrationScreen(ConfirmRegistrationScreenData(phoneNumber, backToScreenKey))) {
            viewState.showEmptyState()
        }
    }

    private fun handleRegistrationError(error: Throwable) {
        viewState.showEmptyState()
        ErrorLogger.log(error)
        // The fail screen receives the fixed "agreementFragment" key, the current phoneNumber, and
        // whether the error is a network error.
        FailScreenNavigator.showFailScreen(FailScreenData("agreementFragment", null, phoneNumber, null, error.isNetworkError()), router)
    }

    /**
     * The list is appended, sorted with the null-safe comparator and then with CountryComparator,
     * so the second sort sets the final order and its first element becomes the initial selection.
     */
    private fun handleCountries(list: List<Country>) {
        countries.addAll(list)
        if (countries.size > 1) {
            countries.sortWith(NullSafeCountryComparator())
        }
        if (countries.size > 1) {
            countries.sortWith(CountryComparator())
        }
        val first = countries.first()
        viewState.selectCountry(first)
    }

    /**
     * An empty key from the submission means no reCAPTCHA step is needed.
     */
    private fun handleSiteKey(siteKey: String) {
        if (siteKey.isEmpty()) {
            showConfirmRegistration()
        } else {
            viewState.showError(siteKey)
        }
    }

    /**
     * A failed token submission discards the stored number, city and location, then shows the
     * invalid-number toast via hideLoading.
     */
    private fun handleCodeError(error: Throwable) {
        ErrorLogger.log(error)
        clearPhoneNumber()
        userRegistrationUseCase.clearLocation()
        viewState.hideLoading()
    }

    private fun retryConfirm() {
        showConfirmRegistration()
    }

    fun clearPhoneNumber() {
        phoneNumber = ""
        userRegistrationUseCase.setCity("")
    }

    fun getExecutor(): ExecutorService {
        return executor
    }

    fun exitScreen() {
        router.runAndGoBack {
            viewState.showEmptyState()
        }
    }

    fun showCountries() {
        viewState.showCountries(countries)
    }

    fun submitPhoneNumber(clientPhoneNumber: String) {
        // Keeps only '+' and digits. For example, "+998 90 123 45 67" becomes "+998901234567" (13
        // characters) and is accepted, while anything under 12 characters returns with no request
        // and no message.
        val clientPhoneNumber = clientPhoneNumber.filter { "+0123456789".contains(it) && it != ' ' }
        if (clientPhoneNumber.length < 12) return
        phoneNumber = clientPhoneNumber
        subscribeSingle(
            userRegistrationUseCase.searchAddress(phoneNumber, "sms", profileUseCase.getName()),
            { authKey -> handleSiteKey(authKey) },
            { error ->
                viewState.hideLoading()
                ErrorLogger.log(error)
            }
        )
    }

    /**
     * A successful completion navigates to the confirmation screen with the stored phoneNumber.
     */
    fun submitRecaptchaToken(token: String) {
        subscribeCompletable(
            userRegistrationUseCase.selectCountry(token),
            { retryConfirm() },
            { error -> handleCodeError(error) }
        )
    }

    /**
     * The reCAPTCHA check gave no token; reported like a failed submission.
     */
    fun onResultUnavailable() {
        viewState.hideLoading()
    }

    fun setBackToScreenKey(screenKey: String?) {
        backToScreenKey = screenKey
    }

    fun saveCountryIso(isoCode: String) {
        userRegistrationUseCase.setCountryCode(isoCode)
    }

}
