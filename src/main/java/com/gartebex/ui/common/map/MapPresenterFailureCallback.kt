package com.gartebex.ui.common.map

import app.map.MapScreenView

/**
 * Adapts presenter.onMapProviderError to a function type for failure results.
 */
internal class MapPresenterFailureCallback(
    private val presenter: MapPresenter<MapScreenView>
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        presenter.onMapProviderError(error)
    }
}
