/*
 * Passes address-list updates from the presenter to any attached MyAddressView: each call is
 * wrapped in a command, offered to the command queue, then run on every attached view. All five
 * commands use SkipStrategy, so the queue keeps none of them, and a view that attaches later
 * receives no earlier address list, error, empty state, removal or route summary.
 */
package app.myaddresses;

import app.model2.SavedAddress;
import java.util.List;
import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class MyAddressViewState extends MvpViewState<MyAddressView> implements MyAddressView {
	@Override
	public void showAddresses(List<SavedAddress> addresses) {
		ShowAddressesCommand command = new ShowAddressesCommand(addresses);
		// beforeApply lets the command's strategy decide whether it is queued; with SkipStrategy
		// nothing is kept, so when hasNotView() is true below, the call is simply dropped.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		// Each attached view receives the same list instance the presenter passed.
		for (MyAddressView view : views) {
			view.showAddresses(addresses);
		}
		// afterApply runs only when at least one view took the call; the early return above skips
		// it.
		viewCommands.afterApply(command);
	}

	@Override
	public void showError(String message) {
		ShowErrorCommand command = new ShowErrorCommand(message);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (MyAddressView view : views) {
			view.showError(message);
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

		for (MyAddressView view : views) {
			view.showEmptyState();
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void removeAddress(long id) {
		RemoveAddressCommand command = new RemoveAddressCommand(id);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (MyAddressView view : views) {
			view.removeAddress(id);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showRouteSummary(String distance, String time) {
		ShowRouteSummaryCommand command = new ShowRouteSummaryCommand(distance, time);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (MyAddressView view : views) {
			view.showRouteSummary(distance, time);
		}
		viewCommands.afterApply(command);
	}

	/**
	 * These commands extend raw ViewCommand, so apply takes an MvpView and casts it to
	 * MyAddressView; applying one to any other view type fails there with ClassCastException.
	 */
	public class ShowAddressesCommand extends ViewCommand {
		public final List<SavedAddress> addresses;

		ShowAddressesCommand(List<SavedAddress> addresses) {
			// The tag names the interface method; SkipStrategy.class is the strategy that
			// beforeApply and afterApply consult.
			super("showAddresses", SkipStrategy.class);
			this.addresses = addresses;
		}

		@Override
		public void apply(MvpView view) {
			((MyAddressView)view).showAddresses(addresses);
		}
	}

	public class ShowErrorCommand extends ViewCommand {
		public final String message;

		ShowErrorCommand(String message) {
			super("showError", SkipStrategy.class);
			this.message = message;
		}

		@Override
		public void apply(MvpView view) {
			((MyAddressView)view).showError(message);
		}
	}

	public class ShowEmptyStateCommand extends ViewCommand {
		ShowEmptyStateCommand() {
			super("showEmptyState", SkipStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((MyAddressView)view).showEmptyState();
		}
	}

	public class RemoveAddressCommand extends ViewCommand {
		public final long id;

		RemoveAddressCommand(long id) {
			super("removeAddress", SkipStrategy.class);
			this.id = id;
		}

		@Override
		public void apply(MvpView view) {
			((MyAddressView)view).removeAddress(id);
		}
	}

	public class ShowRouteSummaryCommand extends ViewCommand {
		public final String distance;
		public final String time;

		ShowRouteSummaryCommand(String distance, String time) {
			super("showRouteSummary", SkipStrategy.class);
			this.distance = distance;
			this.time = time;
		}

		@Override
		public void apply(MvpView view) {
			((MyAddressView)view).showRouteSummary(distance, time);
		}
	}
}
