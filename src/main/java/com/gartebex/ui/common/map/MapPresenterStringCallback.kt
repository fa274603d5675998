package com.gartebex.ui.common.map

import app.map.MapScreenView

/**
 * The silent flag is fixed at construction and sent with every message.
 */
internal class MapPresenterStringCallback(
    private val presenter: MapPresenter<MapScreenView>,
    private val silent: Boolean
) : Function1<String, Unit> {
    override fun invoke(message: String) {
        presenter.showMessage(message, silent)
    }
}
