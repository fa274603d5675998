package feedback

import app.model2.Suggestion
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Rating with feedback: the question with its suggestion chips, and the stars.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface RatingView : MvpView {

    fun showSuggestions(question: String, suggestions: List<Suggestion>)

    fun setRating2(rates: Int)
}
