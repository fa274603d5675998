/*
 * Turns each call on the history screen's view into a Moxy command and forwards it to the attached
 * views. Each method first gives its command to viewCommands, which files it by strategy, then
 * calls the same method on every attached view if there is any. showHistory uses
 * AddToEndSingleStrategy, so only the latest list is kept and replayed to a view that attaches
 * later. showEmptyState, hideEmptyState and removeItem use SkipStrategy, so their calls are not
 * kept and are lost while no view is attached.
 */
package app.history;

import app.model2.ShortOrderInfo;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class HistoryViewState extends MvpViewState<HistoryView> implements HistoryView {
	@Override
	public void showHistory(List<ShortOrderInfo> history) {
		ShowHistoryCommand command = new ShowHistoryCommand(history);
		viewCommands.beforeApply(command);
		// With no view the loop is skipped, but a kept showHistory command still reaches a view
		// when one attaches.
		if (hasNotView()) {
			return;
		}

		for (HistoryView view : views) {
			view.showHistory(history);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showEmptyState() {
		ShowEmptyStateCommand command = new ShowEmptyStateCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (HistoryView view : views) {
			view.showEmptyState();
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void hideEmptyState() {
		HideEmptyStateCommand command = new HideEmptyStateCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (HistoryView view : views) {
			view.hideEmptyState();
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void removeItem(int index) {
		RemoveItemCommand command = new RemoveItemCommand(index);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (HistoryView view : views) {
			view.removeItem(index);
		}
		viewCommands.afterApply(command);
	}

	public class ShowHistoryCommand extends ViewCommand {
		/**
		 * The list is held by reference, so if the caller changes it afterwards, replay shows
		 * whatever the list holds at replay time.
		 */
		public final List<ShortOrderInfo> history;

		ShowHistoryCommand(List<ShortOrderInfo> history) {
			super("showHistory", AddToEndSingleStrategy.class);
			this.history = history;
		}

		@Override
		public void apply(MvpView view) {
			((HistoryView)view).showHistory(history);
		}
	}

	public class ShowEmptyStateCommand extends ViewCommand {
		ShowEmptyStateCommand() {
			super("showEmptyState", SkipStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((HistoryView)view).showEmptyState();
		}
	}

	public class HideEmptyStateCommand extends ViewCommand {
		HideEmptyStateCommand() {
			super("hideEmptyState", SkipStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((HistoryView)view).hideEmptyState();
		}
	}

	public class RemoveItemCommand extends ViewCommand {
		public final int index;

		RemoveItemCommand(int index) {
			super("removeItem", SkipStrategy.class);
			this.index = index;
		}

		@Override
		public void apply(MvpView view) {
			((HistoryView)view).removeItem(index);
		}
	}
}
