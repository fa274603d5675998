/*
 * Click callback that ignores the clicked view and tells the fragment's presenter view state, cast
 * to OrderProcessingView, to show retry.
 */
package com.gartebex.ui.main.orderProcessing

import android.view.View
import app.map.view.OrderProcessingView

class ConfirmClickListener(private val fragment: OrderProcessingFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        (fragment
            .presenter
            .viewState as OrderProcessingView
                ).showRetry()
    }
}
