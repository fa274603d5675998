/*
 * Passes the stops list to attached views and stores it as one replayable command; a later call
 * replaces the stored one.
 */
package destinationview;

import app.model2.Address2;
import java.util.List;
import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ProcessingDestinationAddressViewState extends MvpViewState<ProcessingDestinationAddressView> implements ProcessingDestinationAddressView {
	@Override
	public void showAddresses(List<Address2> addresses) {
		ShowAddressesCommand command = new ShowAddressesCommand(addresses);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (ProcessingDestinationAddressView view : views) {
			view.showAddresses(addresses);
		}
		viewCommands.afterApply(command);
	}

	/**
	 * apply takes an MvpView and casts it to ProcessingDestinationAddressView, which every view of
	 * this state is by its type parameter.
	 */
	public class ShowAddressesCommand extends ViewCommand {
		public final List<Address2> addresses;

		ShowAddressesCommand(List<Address2> addresses) {
			super("showAddresses", AddToEndSingleStrategy.class);
			this.addresses = addresses;
		}

		@Override
		public void apply(MvpView view) {
			((ProcessingDestinationAddressView)view).showAddresses(addresses);
		}
	}
}
