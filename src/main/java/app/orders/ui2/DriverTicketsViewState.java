/*
 * Relays the driver ticket screen's updates from the presenter to each attached DriverTicketsView
 * through Moxy's view state. Each interface method builds a command, passes it through
 * beforeApply, returns early when no view is attached, calls the same method on every attached
 * view, then calls afterApply. Commands are typed as ViewCommand<DriverTicketsView>, so apply
 * calls the view directly with no cast.
 */
package app.orders.ui2;

import app.model2.RideRequest;

import java.util.HashMap;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Records and forwards DriverTicketsView commands. Every command uses SkipStrategy, as the view
 * declares, so a view that attaches later gets none of them replayed.
 */
public class DriverTicketsViewState extends MvpViewState<DriverTicketsView> implements DriverTicketsView {
	@Override
	public void showTickets(List<RideRequest> tickets) {
		ShowTicketsCommand command = new ShowTicketsCommand(tickets);
		// With no view attached, the method returns before afterApply, and since nothing was
		// queued, this ticket list is lost rather than delivered later.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (DriverTicketsView view : views) {
			view.showTickets(tickets);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showTicketDetails(int position, RideRequest clientTicket, String currency) {
		// Position, ticket and currency travel together in one command, so a view receives them as
		// a single call rather than separately.
		ShowTicketDetailsCommand command = new ShowTicketDetailsCommand(position, clientTicket, currency);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (DriverTicketsView view : views) {
			view.showTicketDetails(position, clientTicket, currency);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showCurrencySigns(HashMap<Integer, String> currencySigns) {
		// The map from integer keys to currency signs is passed by reference: the command and
		// every view hold the caller's same HashMap instance.
		ShowCurrencySignsCommand command = new ShowCurrencySignsCommand(currencySigns);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (DriverTicketsView view : views) {
			view.showCurrencySigns(currencySigns);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showTicketRemoved(int index) {
		// The index is forwarded unchanged, with no range check here.
		ShowTicketRemovedCommand command = new ShowTicketRemovedCommand(index);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (DriverTicketsView view : views) {
			view.showTicketRemoved(index);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showTicketUpdate(int index, RideRequest ticket, String currencySign) {
		// The row index, the new ticket and its currency sign go to each attached view in a single
		// call.
		ShowTicketUpdateCommand command = new ShowTicketUpdateCommand(index, ticket, currencySign);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (DriverTicketsView view : views) {
			view.showTicketUpdate(index, ticket, currencySign);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showOrders(List<RideRequest> driverTickets) {
		// showOrders and showTickets both carry a List<RideRequest>, but they are separate
		// commands with their own tags and reach different view methods.
		ShowOrdersCommand command = new ShowOrdersCommand(driverTickets);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (DriverTicketsView view : views) {
			view.showOrders(driverTickets);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showError(String error) {
		// The error string reaches each attached view once; with no view attached, it is dropped.
		ShowErrorCommand command = new ShowErrorCommand(error);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (DriverTicketsView view : views) {
			view.showError(error);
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

		for (DriverTicketsView view : views) {
			view.showEmptyState();
		}
		viewCommands.afterApply(command);
	}

	/**
	 * The public final fields hold the arguments captured at construction, and apply passes them
	 * to the view it is given.
	 */
	public class ShowTicketsCommand extends ViewCommand<DriverTicketsView> {
		public final List<RideRequest> tickets;

		ShowTicketsCommand(List<RideRequest> tickets) {
			// The tag matches the interface method name; SkipStrategy.class is the strategy that
			// beforeApply and afterApply consult for this command.
			super("showTickets", SkipStrategy.class);
			this.tickets = tickets;
		}

		/**
		 * apply is the path Moxy uses to run a kept command on a view; the methods above call the
		 * views directly instead.
		 */
		@Override
		public void apply(DriverTicketsView view) {
			view.showTickets(tickets);
		}
	}

	public class ShowTicketDetailsCommand extends ViewCommand<DriverTicketsView> {
		public final int position;
		public final RideRequest clientTicket;
		public final String currency;

		ShowTicketDetailsCommand(int position, RideRequest clientTicket, String currency) {
			super("showTicketDetails", SkipStrategy.class);
			this.position = position;
			this.clientTicket = clientTicket;
			this.currency = currency;
		}

		@Override
		public void apply(DriverTicketsView view) {
			view.showTicketDetails(position, clientTicket, currency);
		}
	}

	public class ShowCurrencySignsCommand extends ViewCommand<DriverTicketsView> {
		public final HashMap<Integer, String> currencySigns;

		ShowCurrencySignsCommand(HashMap<Integer, String> currencySigns) {
			super("showCurrencySigns", SkipStrategy.class);
			this.currencySigns = currencySigns;
		}

		@Override
		public void apply(DriverTicketsView view) {
			view.showCurrencySigns(currencySigns);
		}
	}

	public class ShowTicketRemovedCommand extends ViewCommand<DriverTicketsView> {
		public final int index;

		ShowTicketRemovedCommand(int index) {
			super("showTicketRemoved", SkipStrategy.class);
			this.index = index;
		}

		@Override
		public void apply(DriverTicketsView view) {
			view.showTicketRemoved(index);
		}
	}

	public class ShowTicketUpdateCommand extends ViewCommand<DriverTicketsView> {
		public final int index;
		public final RideRequest ticket;
		public final String currencySign;

		ShowTicketUpdateCommand(int index, RideRequest ticket, String currencySign) {
			super("showTicketUpdate", SkipStrategy.class);
			this.index = index;
			this.ticket = ticket;
			this.currencySign = currencySign;
		}

		@Override
		public void apply(DriverTicketsView view) {
			view.showTicketUpdate(index, ticket, currencySign);
		}
	}

	public class ShowOrdersCommand extends ViewCommand<DriverTicketsView> {
		public final List<RideRequest> driverTickets;

		ShowOrdersCommand(List<RideRequest> driverTickets) {
			super("showOrders", SkipStrategy.class);
			this.driverTickets = driverTickets;
		}

		@Override
		public void apply(DriverTicketsView view) {
			view.showOrders(driverTickets);
		}
	}

	public class ShowErrorCommand extends ViewCommand<DriverTicketsView> {
		public final String error;

		ShowErrorCommand(String error) {
			super("showError", SkipStrategy.class);
			this.error = error;
		}

		@Override
		public void apply(DriverTicketsView view) {
			view.showError(error);
		}
	}

	/**
	 * The empty state carries no arguments, so this command holds only its tag and strategy.
	 */
	public class ShowEmptyStateCommand extends ViewCommand<DriverTicketsView> {
		ShowEmptyStateCommand() {
			super("showEmptyState", SkipStrategy.class);
		}

		@Override
		public void apply(DriverTicketsView view) {
			view.showEmptyState();
		}
	}
}
