/*
 * Routes values emitted by Rx streams to one of six targets through a single Consumer class. Each
 * constructor stores its target with a kind code from 0 to 5. accept switches on that code, casts
 * the target and the value, and calls the matching handler. The emitted value must match the type
 * its branch casts to.
 */
package app.mapping

import app.location.LocationFix
import app.map.MapScreenView
import app.model2.PickupPointMarker
import app.model2.QuestionWithSuggestions
import com.gartebex.ui.common.map.MapPresenter
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapPresenter
import com.gartebex.ui.main.history.HistoryPresenter
import com.gartebex.ui.main.orderCompletion.OrderCompletionPresenter
import com.gartebex.ui.main.rating.RatingPresenter
import io.reactivex.rxjava3.functions.Consumer
import retrofit2.HttpException

/** Forwards emitted values to the handler of [target]; [kind] tells which one. */
class PresenterCallback : Consumer<Any?> {

    val target: Any
    /**
     * Set only by the constructors; accept trusts it to match the target's type.
     */
    val kind: Int

    constructor(source: OrderRepositoryImpl) {
        target = source
        kind = 0
    }

    constructor(source: MapPresenter<*>) {
        target = source
        kind = 1
    }

    constructor(source: DepartureMapPresenter) {
        target = source
        kind = 2
    }

    constructor(source: HistoryPresenter) {
        target = source
        kind = 3
    }

    constructor(source: OrderCompletionPresenter) {
        target = source
        kind = 4
    }

    constructor(source: RatingPresenter) {
        target = source
        kind = 5
    }

    override fun accept(t: Any?) {
        // Kind 0 has no branch of its own and falls through to else.
        when (kind) {
            1 -> {
                // A null marker does nothing; otherwise the view state is cast to MapScreenView to
                // show the card.
                val presenter = target as MapPresenter<*>
                (t as PickupPointMarker?)?.let { marker ->
                    (presenter.viewState as MapScreenView).showOrderCard(marker)
                }
            }

            // This handler takes the presenter as an argument rather than being called on it.
            2 -> DepartureMapPresenter.onLocationUpdate(
                target as DepartureMapPresenter, t as LocationFix.LocationUpdateEvent
            )

            3 -> (target as HistoryPresenter).onPositionSelected(
                value = t as Int?
            )

            4 -> OrderCompletionPresenter.openRatingIfNeeded(target as OrderCompletionPresenter, t as Unit)

            5 -> (target as RatingPresenter).onSuggestionsLoaded(t as List<QuestionWithSuggestions>)

            else -> (target as OrderRepositoryImpl).run {
                // Only an HttpException with status 400 resets the selection; any other value is
                // ignored.
                if (t is HttpException && t.code() == 400) {
                    resetSelection()
                }
            }
        }
    }
}
