/*
 * Moxy view interface; each showLocation command runs once and is not replayed to a reattached
 * view.
 */
package app.servicezone

import android.location.Location
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface LocationView : MvpView {

    fun showLocation(location: Location)

}
