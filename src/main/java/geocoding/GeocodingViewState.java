/*
 * Mirrors every GeocodingView call to attached views and wraps it in a command class of its own.
 * Commands for the query, results, placeholder, tabs and the three buttons are stored, each
 * replacing only an earlier one of its class, and are replayed in stored order. The internet
 * error, messages and keyboard hiding go only to views attached at the time of the call.
 */
package geocoding;

import java.util.List;

import app.model2.ClientAddress;
import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class GeocodingViewState extends MvpViewState<GeocodingView> implements GeocodingView {
	@Override
	public void showInternetErrorMessage() {
		ShowInternetErrorMessageCommand command = new ShowInternetErrorMessageCommand();
		// SkipStrategy keeps nothing, so with no view attached this error is lost, not delayed.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (GeocodingView view : views) {
			view.showInternetErrorMessage();
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showSkipButton() {
		// Skip, choose and delete buttons are separate classes, so all three may be stored. A
		// re-attached view gets them in the order of their latest calls; skip then choose replays
		// skip first and choose last.
		ShowSkipButtonCommand command = new ShowSkipButtonCommand();
		viewCommands.beforeApply(command);
		// Stored commands were added in beforeApply, so returning here does not lose them.
		if (hasNotView()) {
			return;
		}

		for (GeocodingView view : views) {
			view.showSkipButton();
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showChooseButton() {
		ShowChooseButtonCommand command = new ShowChooseButtonCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (GeocodingView view : views) {
			view.showChooseButton();
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showDeleteButton() {
		ShowDeleteButtonCommand command = new ShowDeleteButtonCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (GeocodingView view : views) {
			view.showDeleteButton();
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void setAddress(String address, boolean requestNeeded) {
		// Both values are stored, so on replay the view gets the same requestNeeded flag it got
		// the first time.
		SetAddressCommand command = new SetAddressCommand(address, requestNeeded);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (GeocodingView view : views) {
			view.setAddress(address, requestNeeded);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showAddresses(List<ClientAddress> addressList) {
		// Keeps the caller's list by reference; a newer call replaces it, so only the latest
		// results are replayed.
		ShowAddressesCommand command = new ShowAddressesCommand(addressList);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (GeocodingView view : views) {
			view.showAddresses(addressList);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showPlaceholder(boolean isVisible) {
		// showPlaceholder(true) then showPlaceholder(false) leaves one stored command, and replay
		// passes false.
		ShowPlaceholderCommand command = new ShowPlaceholderCommand(isVisible);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (GeocodingView view : views) {
			view.showPlaceholder(isVisible);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showMessage(String message) {
		// Not stored: a message sent while no view is attached is never shown.
		ShowMessageCommand command = new ShowMessageCommand(message);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (GeocodingView view : views) {
			view.showMessage(message);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showTabs() {
		// Stored like the buttons, so a re-attached view shows the tabs again.
		ShowTabsCommand command = new ShowTabsCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (GeocodingView view : views) {
			view.showTabs();
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void hideKeyboard() {
		// Skipped like messages, so a re-attached view does not hide the keyboard again.
		HideKeyboardCommand command = new HideKeyboardCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (GeocodingView view : views) {
			view.hideKeyboard();
		}
		viewCommands.afterApply(command);
	}

	/**
	 * Every command here extends a raw ViewCommand, so apply takes an MvpView and casts it to
	 * GeocodingView, the type parameter of this state.
	 */
	public class ShowInternetErrorMessageCommand extends ViewCommand {
		ShowInternetErrorMessageCommand() {
			super("showInternetErrorMessage", SkipStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((GeocodingView)view).showInternetErrorMessage();
		}
	}

	public class ShowSkipButtonCommand extends ViewCommand {
		ShowSkipButtonCommand() {
			super("showSkipButton", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((GeocodingView)view).showSkipButton();
		}
	}

	public class ShowChooseButtonCommand extends ViewCommand {
		ShowChooseButtonCommand() {
			super("showChooseButton", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((GeocodingView)view).showChooseButton();
		}
	}

	public class ShowDeleteButtonCommand extends ViewCommand {
		ShowDeleteButtonCommand() {
			super("showDeleteButton", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((GeocodingView)view).showDeleteButton();
		}
	}

	public class SetAddressCommand extends ViewCommand {
		public final String address;
		public final boolean requestNeeded;

		SetAddressCommand(String address, boolean requestNeeded) {
			super("setAddress", AddToEndSingleStrategy.class);
			this.address = address;
			this.requestNeeded = requestNeeded;
		}

		@Override
		public void apply(MvpView view) {
			((GeocodingView)view).setAddress(address, requestNeeded);
		}
	}

	public class ShowAddressesCommand extends ViewCommand {
		public final List<ClientAddress> addressList;

		ShowAddressesCommand(List<ClientAddress> addressList) {
			super("showAddresses", AddToEndSingleStrategy.class);
			this.addressList = addressList;
		}

		@Override
		public void apply(MvpView view) {
			((GeocodingView)view).showAddresses(addressList);
		}
	}

	public class ShowPlaceholderCommand extends ViewCommand {
		public final boolean isVisible;

		ShowPlaceholderCommand(boolean isVisible) {
			super("showPlaceholder", AddToEndSingleStrategy.class);
			this.isVisible = isVisible;
		}

		@Override
		public void apply(MvpView view) {
			((GeocodingView)view).showPlaceholder(isVisible);
		}
	}

	public class ShowMessageCommand extends ViewCommand {
		public final String message;

		ShowMessageCommand(String message) {
			// The strategy named here decides storage; it matches the SkipStrategy annotation on
			// showMessage.
			super("showMessage", SkipStrategy.class);
			this.message = message;
		}

		@Override
		public void apply(MvpView view) {
			((GeocodingView)view).showMessage(message);
		}
	}

	public class ShowTabsCommand extends ViewCommand {
		ShowTabsCommand() {
			super("showTabs", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((GeocodingView)view).showTabs();
		}
	}

	public class HideKeyboardCommand extends ViewCommand {
		HideKeyboardCommand() {
			super("hideKeyboard", SkipStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((GeocodingView)view).hideKeyboard();
		}
	}
}
