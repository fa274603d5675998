/*
 * Drives the phone-login screen: it wires the toolbar, country dropdown, erase button and next
 * button to LoginPresenter, and it renders what the presenter pushes back through
 * CountryPickerView. Every country choice goes through applyCountry, whether it is the presenter's
 * initial pick or a row from the picker dialog. applyCountry resets the number field, shows the
 * dialing code and flag, stores the ISO code through the presenter and swaps in a PhoneMaskWatcher
 * for that country's mask. When the presenter hands over a site key, the fragment runs a SafetyNet
 * reCAPTCHA check and returns the token to the presenter.
 */
package com.gartebex.ui.main.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.logging.ErrorLogger
import app.model2.Country
import app.mapsupport.CountryFlags
import app.phone.PhoneMaskWatcher
import app.picker.CountryAdapter
import app.picker.CountryPickerView
import app.ui.extensions.focusEditText
import app.ui.extensions.hideView
import app.ui.extensions.hideKeyboard
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.ui.extensions.showToastRes
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.OnSuccessListener
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import uz.onlinetaxi.client.R
import java.util.Locale

class LoginFragment : BaseFragment(), CountryPickerView {

    companion object {

        const val initialValue: Int = 0
    }

    @InjectPresenter
    lateinit var presenter: LoginPresenter

    private val layoutResId = R.layout.fragment_login
    private var phoneTextWatcher: PhoneMaskWatcher? = null

    @ProvidePresenter
    fun providePresenter(): LoginPresenter = presenter

    override fun getLayoutResId(): Int {
        return layoutResId
    }

    /**
     * Back press takes the same exit path as the toolbar's navigation button.
     */
    override fun handleBackPressed(): Boolean {
        presenter.exitScreen()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An optional "isBackToScreenKey" string argument is forwarded to the presenter, which
        // later passes it to the confirmation screen; a missing bundle or key leaves the
        // presenter's value unset.
        arguments?.let { bundle ->
            val backToScreenKey = bundle.getString("isBackToScreenKey")
            backToScreenKey?.let(presenter::setBackToScreenKey)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(
            toolbar!!,
            navigationOnClickListener = { presenter.exitScreen() }
        )

        // Focus is put on the number field as soon as the view is created.
        val loginPhoneNumberEditText = requireView().findViewById<EditText>(R.id.loginPhoneNumberEditText)
        loginPhoneNumberEditText!!.focusEditText()

        val loginDropDownView = requireView().findViewById<View>(R.id.loginDropDownView)
        loginDropDownView!!.setOnClickAction { presenter.showCountries() }

        val clearNumberImageView = requireView().findViewById<ImageView>(R.id.loginEraseNumberImageView)
        // The erase button only empties the field; the current mask watcher stays attached.
        clearNumberImageView!!.setOnClickAction {
            requireView().findViewById<EditText>(R.id.loginPhoneNumberEditText)!!.text.clear()
        }

        val loginNextImageView = requireView().findViewById<ImageView>(R.id.loginNextImageView)
        loginNextImageView!!.setOnClickAction {
            // The code label and the typed number are joined with a space, e.g. "+998" and "90 123
            // 45 67" give "+998 90 123 45 67"; the presenter strips everything except '+' and
            // digits before checking the length.
            presenter.submitPhoneNumber(
                requireView().findViewById<TextView>(R.id.loginCountryPhoneCodeEditText)!!.text.toString() + " " +
                        requireView().findViewById<EditText>(R.id.loginPhoneNumberEditText)!!.text.toString()
            )
        }
    }

    /**
     * Re-renders the whole input for one country and must run only while the view exists, since
     * every lookup uses requireView().
     */
    private fun applyCountry(country: Country) {
        val dialingCode = "+" + country.phoneCode
        val countryCode = country.isoCode

        // A country with an empty ISO code gets a fixed placeholder hint instead of its own mask.
        val phoneMask = if (countryCode == "") {
            "XXXXXXXXXXXXXX"
        } else {
            country.phoneMask
        }


        // The typed number is cleared so that no digits from the previous country remain under the
        // new mask.
        requireView().findViewById<EditText>(R.id.loginPhoneNumberEditText)!!.text.clear()
        requireView().findViewById<TextView>(R.id.loginCountryPhoneCodeEditText)!!.text = dialingCode
        // Flags are looked up by lowercase ISO code; when no resource is found, the flag view is
        // hidden rather than left showing the previous country's flag.
        val flagRes = CountryFlags.getFlagRes(countryCode.lowercase(Locale.ROOT))
        if (flagRes != null) {
            requireView().findViewById<ImageView>(R.id.loginCountryFlagImageView)!!.setImageResource(flagRes)
            requireView().findViewById<ImageView>(R.id.loginCountryFlagImageView)!!.show()
        } else {
            requireView().findViewById<ImageView>(R.id.loginCountryFlagImageView)!!.hideView()
        }
        requireView().findViewById<EditText>(R.id.loginPhoneNumberEditText)!!.hint = phoneMask

        // The ISO code goes to the presenter, which stores it through the location API.
        presenter.saveCountryIso(country.isoCode)

        // The previous watcher is detached before a new one is added, so that only one mask
        // formats the field after repeated country changes.
        phoneTextWatcher?.let {
            requireView().findViewById<EditText>(R.id.loginPhoneNumberEditText)!!.removeTextChangedListener(it)
        }
        val formatPhoneMask = country.formatPhoneMask()
        phoneTextWatcher = PhoneMaskWatcher(formatPhoneMask, requireView().findViewById(R.id.loginPhoneNumberEditText)!!)
        requireView().findViewById<EditText>(R.id.loginPhoneNumberEditText)!!.addTextChangedListener(
            phoneTextWatcher
        )
        // The same watcher also serves as the focus listener; assigning it replaces the previous
        // listener, whereas text watchers would accumulate.
        requireView().findViewById<EditText>(R.id.loginPhoneNumberEditText)!!.onFocusChangeListener =
            phoneTextWatcher
    }

    /**
     * An empty list opens nothing. The dialog is built only while the fragment has an activity,
     * and picking a row applies that country and dismisses the dialog.
     */
    override fun showCountries(countryList: List<Country>) {
        if (countryList.isEmpty()) return
        activity?.let { activity ->
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_pick_country, null)
            val alertDialog = AlertDialog.Builder(activity).setView(view).create()
            val dialogPickCountryRecyclerView = view.findViewById<RecyclerView>(R.id.dialogPickCountryRecyclerView)
            dialogPickCountryRecyclerView!!.removeAllViews()
            dialogPickCountryRecyclerView!!.layoutManager = LinearLayoutManager(dialogPickCountryRecyclerView!!.context, RecyclerView.VERTICAL, false)
            dialogPickCountryRecyclerView!!.adapter = CountryAdapter(countryList) { country ->
                selectCountry(country)
                alertDialog.dismiss()
            }
            alertDialog.show()
        }
    }

    /**
     * The presenter calls this after a failed submission; all it does is show the invalid-number
     * toast.
     */
    override fun hideLoading() {
        showToastRes(R.string.login_registration_invalid_number_message)
    }

    /**
     * The site key starts a SafetyNet reCAPTCHA check. A non-empty token is sent to the presenter,
     * failures are logged, and in every outcome the keyboard is hidden.
     */
    override fun showError(siteKey: String) {
        val logException = SafetyNet.getClient(requireContext().applicationContext).verifyWithRecaptcha(siteKey)
        val successListener = OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse> { response ->
            if (response != null) {
                val userResponseToken = response.tokenResult
                if (!userResponseToken.isNullOrEmpty()) {
                    presenter.submitRecaptchaToken(userResponseToken)
                }
            }
        }
        // The success listener runs on the presenter's single-thread executor rather than the main
        // thread, so submitRecaptchaToken is called from that thread.
        logException.addOnSuccessListener(
            presenter.getExecutor(),
            successListener
        )
        logException.addOnFailureListener { e ->
            ErrorLogger.log(e)
        }
        logException.addOnCompleteListener { showEmptyState() }
    }

    /**
     * Only hides the keyboard; the presenter calls it around navigation and error handling.
     */
    override fun showEmptyState() {
        view?.hideKeyboard()
    }

    /**
     * Both the presenter's initial choice and picker selections end here.
     */
    override fun selectCountry(country: Country) {
        applyCountry(country)
    }
}
