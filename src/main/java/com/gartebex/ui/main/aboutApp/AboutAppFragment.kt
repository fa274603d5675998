package com.gartebex.ui.main.aboutApp

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.chat.ui.ClickListener
import app.base.BaseFragment
import moxy.presenter.InjectPresenter
import app.ui.message.MessageView
import uz.onlinetaxi.client.R
import app.ui.extensions.hideView

/**
 * Screen with the app version and the agreement and privacy links.
 */
class AboutAppFragment : BaseFragment(), MessageView {

    @InjectPresenter
    lateinit var presenter: AboutAppPresenter

    private val layoutRes: Int
        get() = R.layout.fragment_about_app

    override fun getLayoutResId(): Int = layoutRes

    /**
     * A null URL hides that link's view instead of leaving it empty.
     */
    override fun showInfo(url1: String?, url2: String?) {
        if (url1 != null) {
            (requireView().findViewById<TextView>(R.id.aboutAppUserAgreementTextView))!!.text =
                Html.fromHtml("<a href=$url1 >" + getString(R.string.user_agreement) + "</a>")
        } else {
            requireView().findViewById<TextView>(R.id.aboutAppUserAgreementTextView).hideView()
        }

        if (url2 != null) {
            (requireView().findViewById<TextView>(R.id.aboutAppPrivacyPolicyTextView))!!.text =
                Html.fromHtml("<a href=$url2 >" + getString(R.string.privacy_policy) + "</a>")
        } else {
            requireView().findViewById<TextView>(R.id.aboutAppPrivacyPolicyTextView).hideView()
        }
    }

    /**
     * Without LinkMovementMethod the anchors built by showInfo would display but not react to
     * taps.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar)!!, navigationOnClickListener = ClickListener(this))

        (requireView().findViewById<TextView>(R.id.aboutAppUserAgreementTextView))!!.movementMethod = LinkMovementMethod.getInstance()
        (requireView().findViewById<TextView>(R.id.aboutAppPrivacyPolicyTextView))!!.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Writes the version label and value into the version view, e.g. "Version 1.2".
     */
    override fun showToast(appVersion: String) {
        (requireView().findViewById<TextView>(R.id.aboutAppVersionTextView))!!.text = "${getString(R.string.version)} $appVersion"
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

}
