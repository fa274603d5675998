/*
 * Keeps a thread-safe set of okhttp Routes marked as failed, where marking a route twice still
 * stores one entry and unmarking removes it.
 */
package app.routing

import okhttp3.Route

class FailedRouteStore {
    private val routes = mutableSetOf<Route>()

    @Synchronized
    fun isFailed(route: Route): Boolean {
        return route in routes
    }

    @Synchronized
    fun markFailed(failedRoute: Route) {
        routes.add(failedRoute)
    }

    @Synchronized
    fun unmarkFailed(route: Route){
        routes.remove(route)
    }

}
