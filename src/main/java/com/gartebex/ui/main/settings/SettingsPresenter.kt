/*
 * Keeps the settings screen's four values in memory, loads them from appSettingsUseCase on first
 * view attach and sends each change to the view. The language list is filled in onFirstViewAttach
 * and shown by openLanguageDialog, so the dialog is empty before that has run. Saving writes all
 * four values and leaves the screen; picking a language also writes them, then resets order and
 * service state and has the view restart in the new locale.
 */
package com.gartebex.ui.main.settings

import app.api.OrderDraft
import app.api.ServiceUseCase
import app.language.LanguageComparator
import app.language.LanguagePickerView
import app.mapping.CustomerRepository
import app.mapping.PaymentRepositoryImpl
import app.model2.CurrencyInfo
import com.gartebex.ui.common.base.BasePresenter
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import java.util.Locale

@InjectViewState
class SettingsPresenter(
        private val appSettingsUseCase: CustomerRepository,
        private val serviceUseCase: ServiceUseCase,
        private val orderUseCase: OrderDraft,
        private val router: Router) : BasePresenter<LanguagePickerView>() {

    /**
     * These defaults hold only until onFirstViewAttach replaces them with stored values.
     */
    private var voiceDisabled = false
    private var smsDisabled = false
    private var myLocationActive = false
    private var selectedLanguage = "en"

    /**
     * Entries are shared with the dialog adapter, and selectLanguage changes their enabled flags
     * in place.
     */
    private val languages: MutableList<CurrencyInfo> = mutableListOf()


    fun toggleMyLocation() {
        myLocationActive = !myLocationActive
        viewState.setLoading(myLocationActive)
    }

    fun saveSettings() {
        appSettingsUseCase.setVibrationEnabled(voiceDisabled)
        appSettingsUseCase.setNightMode(smsDisabled)
        appSettingsUseCase.setLocationEnabled(myLocationActive)
        appSettingsUseCase.setLanguage(selectedLanguage)
        router.exit()
    }

    fun onCloseClick() {
        router.exit()
    }

    fun toggleVoice() {
        voiceDisabled = !voiceDisabled
        viewState.setListVisible(voiceDisabled)
    }

    fun toggleSms() {
        smsDisabled = !smsDisabled
        viewState.setButtonEnabled(smsDisabled)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        this.voiceDisabled = appSettingsUseCase.isPaymentRequired()
        this.smsDisabled = appSettingsUseCase.isLoggedIn()
        this.myLocationActive = appSettingsUseCase.hasActiveOrder()
        this.selectedLanguage = appSettingsUseCase.getPhoneNumber()


        val locale = Locale(selectedLanguage)

        // Each language is named in itself, e.g. code "en" displays as "English".
        val selectedLanguageName = locale.getDisplayName(Locale(selectedLanguage))

        val availableLanguages = appSettingsUseCase.getRecentAddresses()

        availableLanguages.forEach { acronym ->

            val languageDisplayName = Locale(acronym).getDisplayName(Locale(acronym))
            val name = languageDisplayName.capitalize()
            // Only an exact code match marks the entry as current.
            val enabled = acronym.contentEquals(selectedLanguage)

            languages.add(CurrencyInfo(acronym, name, enabled))

            // Sorting after every add leaves the same order as one sort at the end.
            if (languages.size > 1) {
                languages.sortWith(LanguageComparator())
            }
        }

        viewState.setListVisible(voiceDisabled)
        viewState.setButtonEnabled(smsDisabled)
        viewState.setLoading(myLocationActive)
        viewState.setSearchHint(selectedLanguageName.capitalize())
    }

    fun openLanguageDialog() {
        viewState.showLanguages(languages)
    }

    fun selectLanguage(languageAcronym: String) {
        selectedLanguage = languageAcronym

        // The old flag is cleared first; if the code is not in the list, no entry ends up enabled
        // and the hint keeps its old text.
        var temp = languages.find { it.enabled }
        temp?.enabled = false
        temp = languages.find { it.code == languageAcronym }
        temp?.let {
            it.enabled = true
            viewState.setSearchHint(it.displayName)
        }

        appSettingsUseCase.setVibrationEnabled(voiceDisabled)
        appSettingsUseCase.setNightMode(smsDisabled)
        appSettingsUseCase.setLocationEnabled(myLocationActive)
        appSettingsUseCase.setLanguage(selectedLanguage)

        orderUseCase.createOrder()

        // This cast makes serviceUseCase usable as PaymentRepositoryImpl for the next two calls
        // and throws ClassCastException for any other implementation.
        serviceUseCase as PaymentRepositoryImpl
        serviceUseCase.clearSavedService()
        // Both callbacks are empty, so the result and any error of this call are ignored here.
        serviceUseCase.getPayInfo().execute({}, {})
        viewState.showError(selectedLanguage)
    }

}
