package com.gartebex.ui.common.map

import app.map.MapScreenView

/**
 * The serviceReady flag is fixed at construction and sent with every map provider.
 */
internal class MapPresenterStringCallback(
    private val presenter: MapPresenter<MapScreenView>,
    private val silent: Boolean
) : Function1<String, Unit> {
    override fun invoke(message: String) {
        presenter.handleMapProviderResult(message, silent)
    }
}
