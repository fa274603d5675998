/*
 * Shows a web page for adding a card. onCreate hands the "cardAdditionRef" argument to the
 * presenter, whose first view attach calls showText with the reference's redirect URL, and the
 * fragment loads that URL into the WebView set up in onViewCreated. The reference must reach the
 * presenter before that first attach; otherwise nothing is loaded. Back presses go through the
 * presenter, which exits the screen through the router.
 */
package com.gartebex.ui.main.paymentMethods.additionCard

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import app.model2.CardAddition
import app.ui.extensions.ActionClickListener
import app.ui.toast.ToastView
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class AdditionCardFragment : BaseFragment(), ToastView {

    @InjectPresenter
    lateinit var presenter: AdditionCardPresenter
    override fun getLayoutResId() = R.layout.fragment_addition_card

    /**
     * Returning true marks the back press as handled here, so the presenter's router exit is the
     * only navigation that happens.
     */
    override fun handleBackPressed(): Boolean {
        presenter.goBack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelable<CardAddition>("cardAdditionRef")?.let {
            presenter.setCardAdditionRef(it)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)!!
        setupToolbar(toolbar, navigationOnClickListener = ActionClickListener(this, view))


        val progressBar = requireView().findViewById<ProgressBar>(R.id.additionalCardProgressBar)!!

        val webView = requireView().findViewById<WebView>(R.id.additionalCardWebView)!!.apply {
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.defaultTextEncodingName = "utf-8"
            settings.builtInZoomControls = true
            settings.userAgentString =
                "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:28.0) Gecko/20100101 Firefox/28.0"
            // Caching is turned off here, with the app cache off and the cache cleared below, so
            // each load of the redirect URL fetches fresh content.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.setAppCacheEnabled(false)
        }

        webView.apply {
            // The client hides the progress bar once the page finishes loading.
            webViewClient = AdditionWebViewClient(progressBar)
            // Asks for a 1 percent initial scale, so the page opens as far zoomed out as the
            // WebView allows.
            setInitialScale(1)
            clearCache(true)
        }

    }

    /**
     * The parameter is loaded as a URL. The WebView is looked up on each call, so this needs the
     * fragment's view to exist.
     */
    override fun showText(redirectUrl: String) {
        requireView().findViewById<WebView>(R.id.additionalCardWebView)!!.loadUrl(redirectUrl)
    }
}
