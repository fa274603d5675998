package com.gartebex.ui.main.oneScreenOrderCreation

import tc.a_2

internal class LoadErrorHandler(private val presenter: OneScreenOrderCreationPresenter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        a_2.a.c(throwable)
        val presenter = presenter
        // The view is readied even when loading fails, after the error is logged.
        presenter.onViewReady()
    }
}
