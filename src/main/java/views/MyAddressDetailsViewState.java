/*
 * Records each call to the address-details screen as a Moxy command and forwards it to every
 * attached view. Each method builds its command, hands it to viewCommands.beforeApply, calls the
 * views, then afterApply. With no view attached it returns after beforeApply, so the command waits
 * in viewCommands for a view that attaches later. The strategy decides what is kept: the latest
 * address is replayed to new views, a keyboard hide is not.
 */
package views;

import app.model2.SavedAddress;
import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class MyAddressDetailsViewState extends MvpViewState<MyAddressDetailsView> implements MyAddressDetailsView {
	@Override
	public void showMyAddress(SavedAddress myAddress) {
		ShowMyAddressCommand command = new ShowMyAddressCommand(myAddress);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (MyAddressDetailsView view : views) {
			view.showMyAddress(myAddress);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void hideKeyboard() {
		HideKeyboardCommand command = new HideKeyboardCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (MyAddressDetailsView view : views) {
			view.hideKeyboard();
		}
		viewCommands.afterApply(command);
	}

	public class ShowMyAddressCommand extends ViewCommand {
		public final SavedAddress myAddress;

		ShowMyAddressCommand(SavedAddress myAddress) {
			// Under AddToEndSingleStrategy a newer showMyAddress replaces the older one in the
			// queue.
			super("showMyAddress", AddToEndSingleStrategy.class);
			this.myAddress = myAddress;
		}

		@Override
		public void apply(MvpView view) {
			((MyAddressDetailsView)view).showMyAddress(myAddress);
		}
	}

	public class HideKeyboardCommand extends ViewCommand {
		HideKeyboardCommand() {
			super("hideKeyboard", SkipStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((MyAddressDetailsView)view).hideKeyboard();
		}
	}
}
