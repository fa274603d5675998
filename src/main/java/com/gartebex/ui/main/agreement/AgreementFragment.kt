/*
 * Shows the terms screen: a line of text whose user agreement and privacy policy phrases become
 * tappable links when the presenter supplies their addresses, plus an accept control that moves on
 * to login. In onCreate, the back-screen key from the fragment arguments is handed to
 * AgreementPresenter, which later forwards it to the login screen. The message content arrives
 * through showMessage, which the presenter calls once its first view attaches.
 */
package com.gartebex.ui.main.agreement

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import app.chat.ui.ClickListener
import app.ui.alerts.MessageView
import app.ui.extensions.setOnClickAction
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class AgreementFragment : BaseFragment(), MessageView {
    @InjectPresenter
    lateinit var presenter: AgreementPresenter

    override fun getLayoutResId() = R.layout.fragment_agreement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // With no arguments the key is never set and stays null, so the login screen also
            // receives null.
            presenter.setBackScreenKey(it.getString("isBackToScreenKey"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)!!
        setupToolbar(toolbar, navigationOnClickListener = ClickListener(this))
        val agreementUserTextView: TextView = requireView().findViewById(R.id.agreementUserTextView)!!
        // Without LinkMovementMethod, the anchors built in showMessage would render but would not
        // respond to taps.
        agreementUserTextView.movementMethod = LinkMovementMethod.getInstance()
        val agreementAcceptTextView: TextView = requireView().findViewById(R.id.agreementAcceptTextView)!!
        agreementAcceptTextView.setOnClickAction{
            presenter.goToLogin()
        }
    }
    override fun showMessage(htmlMessage: String?, label: String?) {

        val agreementUserTextView: TextView = requireView().findViewById(R.id.agreementUserTextView)!!

        // htmlMessage is the user agreement address and label is the privacy policy address, and
        // each non-null one wraps its phrase in an anchor. The presenter sends null and an
        // address, so the third branch runs and only the privacy policy phrase is linked.
        if (htmlMessage != null && label != null) {
            val string = getString(R.string.accept_terms)+"<a href=$htmlMessage >" + getString(R.string.user_agreement) + "</a>" + getString(R.string.private_policy_text)+"<a href=$label >" + getString(R.string.privacy_policy) + "</a>"
            agreementUserTextView.text = Html.fromHtml(string)
        }
        else if (htmlMessage != null) {
            val string = getString(R.string.accept_terms)+"<a href=$htmlMessage >" + getString(R.string.user_agreement) + "</a>" + getString(R.string.private_policy_text) + getString(R.string.privacy_policy)
            agreementUserTextView.text = Html.fromHtml(string)
        }
        else if (label != null) {
            val string = getString(R.string.accept_terms) + getString(R.string.user_agreement) + getString(R.string.private_policy_text)+"<a href=$label >" + getString(R.string.privacy_policy) + "</a>"
            agreementUserTextView.text = Html.fromHtml(string)
        }
        else {
            val string = getString(R.string.accept_terms) + getString(R.string.user_agreement) + getString(R.string.private_policy_text) + getString(R.string.privacy_policy)
            agreementUserTextView.text = Html.fromHtml(string)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
