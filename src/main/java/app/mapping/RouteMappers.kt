package app.mapping

import app.model2.ClientAddress

/** The departure of an order's route: its first point, null for an empty route. */
fun toClientAddress(route: List<ClientAddress>): ClientAddress? = route.firstOrNull()
