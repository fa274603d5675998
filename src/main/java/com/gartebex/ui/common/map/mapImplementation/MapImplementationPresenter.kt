package com.gartebex.ui.common.map.mapImplementation

import app.api.FavoritesApi
import app.api.ServiceUseCase
import app.map.MapScreenView
import app.mapping.AddressRepository
import bus.DetailsViewState
import bus.RxBus
import com.gartebex.ui.common.map.MapPresenter
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

/**
 * The map of the order and history screens: it draws what their presenters post on the bus
 * (DetailsViewState) or hand over through setMapCustomizing.
 */
@InjectViewState
class MapImplementationPresenter(
    myAddressesUseCase: FavoritesApi,
    serviceUseCase: ServiceUseCase,
    locationUseCase: AddressRepository,
    rxBusCommon: RxBus,
    router: Router,
) : MapPresenter<MapScreenView>(myAddressesUseCase, serviceUseCase, locationUseCase, rxBusCommon, router) {

    init {
        // The route preview is drawn for this name.
        fragmentName = "orderProcessingFragment"
    }

    fun setMapCustomizing(mapCustomizing: DetailsViewState) {
        applyMapCustomizing(mapCustomizing)
    }
}
