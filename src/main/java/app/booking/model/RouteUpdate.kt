/*
 * A new route as an ordered list of client addresses, sent under the key route.
 */
package app.booking.model

import app.json.JsonField

class RouteUpdate(
    @JsonField("route") val route: List<ClientAddressNetworkModel>
)
