package com.gartebex.ui.common.map

import app.map.MapScreenView

/**
 * Adapts presenter.showFailScreen to a function type for task errors.
 */
internal class MapPresenterTaskErrorCallback(
    private val presenter: MapPresenter<MapScreenView>
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        presenter.showFailScreen(error)
    }
}
