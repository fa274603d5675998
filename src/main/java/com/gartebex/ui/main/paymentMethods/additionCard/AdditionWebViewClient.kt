/*
 * Hides the given progress bar when a page finishes loading. Nothing here shows it again when a
 * later page starts.
 */
package com.gartebex.ui.main.paymentMethods.additionCard

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.ui.extensions.hideView

class AdditionWebViewClient(val progressBar: ProgressBar) :
    WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        progressBar.hideView()
    }
}
