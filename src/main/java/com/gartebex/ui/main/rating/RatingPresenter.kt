/*
 * Handles the rating screen. A chosen rating is stored through the order repository and pushed
 * into a subject; after a pause, the latest value loads that rating's suggestions, and
 * onSuggestionsLoaded shows the first question's list with an appended comment entry (viewType 2).
 * Selections and the comment are kept in the same suggestion objects, and submitRating builds a
 * Feedback from them for the order given to initialize. finishRating, called through
 * FinishRatingAction, clears the stored rating, posts RatingFinishedEvent and navigates away.
 */
package com.gartebex.ui.main.rating

import app.mapping.CustomerRepository
import app.mapping.OrderRepositoryImpl
import app.mapping.PresenterCallback
import app.model2.Feedback
import app.model2.QuestionWithSuggestions
import app.model2.Suggestion
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import moxy.InjectViewState
import app.order.ErrorConsumer as EmptyErrorConsumer
import feedback.RatingView
import ru.terrakok.cicerone.Router
import bus.RatingFinishedEvent
import bus.RxBus
import java.util.concurrent.TimeUnit

@InjectViewState
class RatingPresenter(
    private val router: Router,
    private val orderProcessingUseCase: OrderRepositoryImpl,
    private val appSettingsUseCase: CustomerRepository,
    private val rxBusCommon: RxBus
) : BasePresenter<RatingView>() {

    /**
     * A BehaviorSubject keeps the latest rating, so a later subscriber still gets it.
     */
    private val ratingSubject = BehaviorSubject.create<Int>()
    private var suggestions: List<Suggestion> = emptyList()
    private var orderId: Long? = null
    private var comment: String = ""
    private var navigationType: String? = "regularNavigation"


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Ratings 3 then 4 within 300 ms load only 4; switchMap drops an unfinished load when a
        // newer rating arrives, and a failed load emits nothing, so the chain stays subscribed.
        val disposable = ratingSubject
            .debounce(DEBOUNCE_DELAY_MS.toLong(), TimeUnit.MILLISECONDS)
            .switchMap { rating ->
                orderProcessingUseCase.loadOrdersByType(rating).toObservable()
                    .onErrorResumeNext { Observable.empty() }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PresenterCallback(this), EmptyErrorConsumer.INSTANCE)

        disposables.add(disposable)

        // Restores a stored rating: shows it on the bar and starts loading its suggestions.
        orderProcessingUseCase.getRating()?.let { pendingCount ->
            viewState.setRating2(pendingCount.toInt())
            ratingSubject.onNext(pendingCount.toInt())
        }
    }

    fun onSuggestionsLoaded(questionsWithSuggestions: List<QuestionWithSuggestions>) {
        val questionTitle = Suggestion(comment, false, 2)

        if (questionsWithSuggestions.isNotEmpty()) {
            // Only the first question is used; add mutates its list, appending the comment entry
            // that carries the last stored comment.
            suggestions = questionsWithSuggestions.first().suggestions.apply { add(questionTitle) }

            viewState.showSuggestions(questionsWithSuggestions.first().question, suggestions)
        }
    }

    fun submitRating() {
        val rating = orderProcessingUseCase.getRating()?.toInt() ?: return
        // Example: selected titles A and B plus a comment entry titled hi give Feedback(rating,
        // [A, B], hi).
        val selectedSuggestions = suggestions.filter { it.viewType != 2 && it.isSelected }.map { it.title }
        val customComment = suggestions.find { it.viewType == 2 }?.title
        val feedback = Feedback(rating, selectedSuggestions, customComment)

        // Without an order id nothing is sent; an empty comment goes through clearComment(null)
        // first.
        orderId?.let { id ->
            if (feedback.comment?.isEmpty() == true) {
                feedback.clearComment(null)
            }
            subscribe(
                orderProcessingUseCase.sendFeedback(id, feedback),
                FinishRatingAction(this),
                ErrorLogger
            )
        }
    }

    fun updateSuggestion(suggestion: Suggestion) {
        // Matches by title, so every item sharing the tapped title takes its selection state.
        suggestions.forEach { item ->
            if (item.title == suggestion.title) {
                item.isSelected = suggestion.isSelected
            }
        }
    }

    fun setComment(comment: String) {
        // The field changes only when a comment entry exists; it seeds the entry built on the next
        // load.
        suggestions.forEach { item ->
            if (item.viewType == 2) {
                item.title = comment
                this.comment = comment
            }
        }
    }

    /**
     * Initializes presenter with data
     */
    fun initialize(orderId: Long?, navigationType: String?) {
        this.orderId = orderId
        this.navigationType = navigationType
    }

    fun finishRating() {
        orderProcessingUseCase.setRating(0)
        rxBusCommon.post(RatingFinishedEvent())

        // Regular navigation returns to an existing screen with backTo, and any other type
        // replaces the stack with newRootScreen; the bonus setting picks order creation over the
        // departure map.
        if (navigationType == "regularNavigation") {
            if (appSettingsUseCase.isBonusEnabled()) {
                router.backTo(OneScreenOrderCreation())
            } else {
                router.backTo(DepartureMapScreen())
            }
        } else {
            if (appSettingsUseCase.isBonusEnabled()) {
                router.newRootScreen(OneScreenOrderCreation())
            } else {
                router.newRootScreen(DepartureMapScreen())
            }
        }
    }

    fun setRatingValue(value: Int) {
        orderProcessingUseCase.setRating(value)
        // Example: 4 stores 4 and reloads suggestions; 0 stores 0 and leaves the screen.
        if (value > 0) {
            ratingSubject.onNext(value)
        } else {
            router.exit()
        }
    }

    fun goBack() {
        router.exit()
    }

    companion object {
        private const val DEBOUNCE_DELAY_MS = 300
    }

}
