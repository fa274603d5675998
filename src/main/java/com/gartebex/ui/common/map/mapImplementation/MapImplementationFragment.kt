package com.gartebex.ui.common.map.mapImplementation

import app.map.BaseMapFragment
import app.map.MapScreenView
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

/**
 * The map shown inside the order processing and history details screens; it has no content of
 * its own over the map.
 */
class MapImplementationFragment : BaseMapFragment<MapScreenView, MapImplementationPresenter>() {

    @InjectPresenter
    override lateinit var presenter: MapImplementationPresenter

    override fun getLayoutResId(): Int = R.layout.fragment_map_implementation
}
