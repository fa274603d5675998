/*
 * Shows the settings screen: three switches, a language label and a language picker dialog, all
 * driven by SettingsPresenter through the LanguagePickerView callbacks. Taps on the labels go to
 * the presenter's toggle methods, and the presenter answers by setting each switch. Picking a
 * language ends in showError, which applies the locale and restarts MainActivity.
 */
package com.gartebex.ui.main.settings

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.base.BaseFragment
import app.language.LanguageAdapter
import app.language.LanguagePickerView
import app.model2.CurrencyInfo
import app.ui.extensions.setOnClickAction
import com.gartebex.ui.main.MainActivity
import java.util.Locale
import kotlinx.android.synthetic.main.dialog_set_language.view.*
import kotlinx.android.synthetic.main.fragment_settings.*
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class SettingsFragment : BaseFragment(), LanguagePickerView {

    override fun getLayoutResId() = R.layout.fragment_settings

    @InjectPresenter
    lateinit var presenter: SettingsPresenter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar action saves all settings, and the presenter then exits the screen.
        setupToolbar(toolbar) { presenter.saveSettings() }

        // Each label is raised above its siblings in drawing order so that taps on it reach its
        // click action.
        settingsDisableSmsTextView.bringToFront()
        settingsDisableSmsTextView.setOnClickAction { presenter.toggleSms() }

        settingsDisableVoiceTextView.bringToFront()
        settingsDisableVoiceTextView.setOnClickAction { presenter.toggleVoice() }

        settingsActivateMyLocationTextView.bringToFront()
        settingsActivateMyLocationTextView.setOnClickAction { presenter.toggleMyLocation() }


        settingsLanguageTextView.bringToFront()
        settingsLanguageTextView.setOnClickAction { presenter.openLanguageDialog() }
    }

    /**
     * Shows the voice flag on its switch; the presenter calls this on first attach and on each
     * voice toggle.
     */
    override fun setListVisible(enabled: Boolean) {
        settingsDisableVoiceSwitchButton.setChecked(enabled)
    }

    override fun setButtonEnabled(enabled: Boolean) {
        settingsDisableSmsSwitchButton.setChecked(enabled)
    }

    /**
     * Shows the my-location flag on its switch.
     */
    override fun setLoading(loading: Boolean) {
        settingActivateMyLocationSwitchButton.setChecked(loading)
    }

    override fun showLanguages(languageList: List<CurrencyInfo>) {
        val act = activity
        // With no host activity the dialog is skipped and the call does nothing.
        if (act != null) {
            val dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_language, null)

            val dialog = AlertDialog.Builder(act)
                    .setView(dialogView)
                    .create()

            // A picked code goes to the presenter before the dialog closes; the items are the
            // presenter's own entries, whose enabled flags mark the current language.
            dialogView.dialogSetLanguageRecyclerView.adapter = LanguageAdapter(languageList) { languageAcronym ->
                presenter.selectLanguage(languageAcronym)
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    override fun setSearchHint(language: String) {
        settingsSetLanguageTextView.setText(language)
    }

    // Applies the selected locale and restarts the main screen.
    override fun showError(selectedLanguage: String) {

        val locale = Locale(selectedLanguage)
        val config = Configuration()
        config.setLocale(locale)

        val context: Activity? = activity
        context?.let {
            // Both the application and fragment resources take the new locale before the activity
            // is finished and MainActivity is started again.
            it.applicationContext?.resources?.updateConfiguration(config, resources.displayMetrics)
            resources.updateConfiguration(config, resources.displayMetrics)
            it.finish()
            startActivity(Intent(it, MainActivity::class.java))
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
