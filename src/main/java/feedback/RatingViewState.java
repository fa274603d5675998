/*
 * Forwards suggestions and the star rating to attached views, storing each as its own replayable
 * command. The two kinds never replace each other.
 */
package feedback;

import app.model2.Suggestion;
import java.util.List;
import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class RatingViewState extends MvpViewState<RatingView> implements RatingView {
	@Override
	public void showSuggestions(String question, List<Suggestion> suggestions) {
		ShowSuggestionsCommand command = new ShowSuggestionsCommand(question, suggestions);
		// Replaces any earlier ShowSuggestionsCommand; the question and the caller's list are kept
		// by reference for replay.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (RatingView view : views) {
			view.showSuggestions(question, suggestions);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void setRating2(int rates) {
		SetRating2Command command = new SetRating2Command(rates);
		// Only the last rating is kept: setRating2(3) then setRating2(5) leaves one command, and
		// replay sets 5.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (RatingView view : views) {
			view.setRating2(rates);
		}
		viewCommands.afterApply(command);
	}

	public class ShowSuggestionsCommand extends ViewCommand {
		public final String question;
		public final List<Suggestion> suggestions;

		ShowSuggestionsCommand(String question, List<Suggestion> suggestions) {
			super("showSuggestions", AddToEndSingleStrategy.class);
			this.question = question;
			this.suggestions = suggestions;
		}

		/**
		 * apply gets an MvpView and casts it; views of this state are RatingView by its type
		 * parameter.
		 */
		@Override
		public void apply(MvpView view) {
			((RatingView)view).showSuggestions(question, suggestions);
		}
	}

	public class SetRating2Command extends ViewCommand {
		public final int rates;

		SetRating2Command(int rates) {
			super("setRating2", AddToEndSingleStrategy.class);
			this.rates = rates;
		}

		@Override
		public void apply(MvpView view) {
			((RatingView)view).setRating2(rates);
		}
	}
}
