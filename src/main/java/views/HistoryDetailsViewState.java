/*
 * Records each of the ten order-detail calls as a command before passing it to attached views.
 * Nine use AddToEndSingleStrategy and are replayed with their newest arguments to a recreated
 * view. showMessage uses SkipStrategy, so it is not recorded, and a message sent while no view is
 * attached is lost. The map commands follow the same one-per-class rule, so the relative order of
 * the show and hide map calls decides the replayed map state.
 */
package views;

import java.util.ArrayList;

import app.model2.ClientAddress;
import app.model2.OrderReceipt;
import app.model2.PricedItem;
import bus.DetailsViewState;
import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class HistoryDetailsViewState extends MvpViewState<HistoryDetailsView> implements HistoryDetailsView {
	@Override
	public void showMapFrameAfterLayout() {
		// Example: showMapFrameAfterLayout, then hideMapFrame leaves both commands in that order,
		// so a recreated view shows the frame and then hides it; calling show again moves its
		// command after the hide.
		ShowMapFrameAfterLayoutCommand command = new ShowMapFrameAfterLayoutCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (HistoryDetailsView view : views) {
			view.showMapFrameAfterLayout();
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void hideMapFrame() {
		HideMapFrameCommand command = new HideMapFrameCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (HistoryDetailsView view : views) {
			view.hideMapFrame();
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void setMapCustomizing(DetailsViewState mapCustomizing) {
		// The DetailsViewState object is stored as passed and handed to the view again on every
		// replay.
		SetMapCustomizingCommand command = new SetMapCustomizingCommand(mapCustomizing);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (HistoryDetailsView view : views) {
			view.setMapCustomizing(mapCustomizing);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showMap() {
		// showMap has its own command class, so it is kept apart from showMapFrameAfterLayout and
		// both are replayed.
		ShowMapCommand command = new ShowMapCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (HistoryDetailsView view : views) {
			view.showMap();
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void setOrderDateTime(String dateAndTime) {
		// The date text is replaced as a whole; only the newest string is replayed.
		SetOrderDateTimeCommand command = new SetOrderDateTimeCommand(dateAndTime);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (HistoryDetailsView view : views) {
			view.setOrderDateTime(dateAndTime);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showAddresses(ArrayList<ClientAddress> addressesList) {
		// The command holds the caller's ArrayList itself, so entries added or removed after this
		// call show up on replay.
		ShowAddressesCommand command = new ShowAddressesCommand(addressesList);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (HistoryDetailsView view : views) {
			view.showAddresses(addressesList);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showPayment(String firstValue, String secondValue, String toPay) {
		// firstValue and secondValue are nullable in HistoryDetailsView and are recorded and
		// replayed as given, null included.
		ShowPaymentCommand command = new ShowPaymentCommand(firstValue, secondValue, toPay);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (HistoryDetailsView view : views) {
			view.showPayment(firstValue, secondValue, toPay);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showOrderComment(String comment) {
		ShowOrderCommentCommand command = new ShowOrderCommentCommand(comment);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (HistoryDetailsView view : views) {
			view.showOrderComment(comment);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showOrderCheck(ArrayList<PricedItem> checkList, OrderReceipt orderInfoFinished) {
		// The item list and the receipt travel in one command, so a replay always gives the view
		// the pair that was sent together.
		ShowOrderCheckCommand command = new ShowOrderCheckCommand(checkList, orderInfoFinished);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (HistoryDetailsView view : views) {
			view.showOrderCheck(checkList, orderInfoFinished);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showMessage(String message) {
		// With SkipStrategy beforeApply records nothing, so this command exists only for this one
		// delivery.
		ShowMessageCommand command = new ShowMessageCommand(message);
		viewCommands.beforeApply(command);
		// No view attached means the message is dropped rather than queued.
		if (hasNotView()) {
			return;
		}

		for (HistoryDetailsView view : views) {
			view.showMessage(message);
		}
		viewCommands.afterApply(command);
	}

	/**
	 * Commands without fields carry only the method name and strategy; apply casts the view back
	 * to HistoryDetailsView to call it.
	 */
	public class ShowMapFrameAfterLayoutCommand extends ViewCommand {
		ShowMapFrameAfterLayoutCommand() {
			super("showMapFrameAfterLayout", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((HistoryDetailsView)view).showMapFrameAfterLayout();
		}
	}

	public class HideMapFrameCommand extends ViewCommand {
		HideMapFrameCommand() {
			super("hideMapFrame", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((HistoryDetailsView)view).hideMapFrame();
		}
	}

	public class SetMapCustomizingCommand extends ViewCommand {
		public final DetailsViewState mapCustomizing;

		SetMapCustomizingCommand(DetailsViewState mapCustomizing) {
			super("setMapCustomizing", AddToEndSingleStrategy.class);
			this.mapCustomizing = mapCustomizing;
		}

		@Override
		public void apply(MvpView view) {
			((HistoryDetailsView)view).setMapCustomizing(mapCustomizing);
		}
	}

	public class ShowMapCommand extends ViewCommand {
		ShowMapCommand() {
			super("showMap", AddToEndSingleStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((HistoryDetailsView)view).showMap();
		}
	}

	public class SetOrderDateTimeCommand extends ViewCommand {
		public final String dateAndTime;

		SetOrderDateTimeCommand(String dateAndTime) {
			super("setOrderDateTime", AddToEndSingleStrategy.class);
			this.dateAndTime = dateAndTime;
		}

		@Override
		public void apply(MvpView view) {
			((HistoryDetailsView)view).setOrderDateTime(dateAndTime);
		}
	}

	public class ShowAddressesCommand extends ViewCommand {
		public final ArrayList<ClientAddress> addressesList;

		ShowAddressesCommand(ArrayList<ClientAddress> addressesList) {
			super("showAddresses", AddToEndSingleStrategy.class);
			this.addressesList = addressesList;
		}

		@Override
		public void apply(MvpView view) {
			((HistoryDetailsView)view).showAddresses(addressesList);
		}
	}

	/**
	 * Holds the three payment strings in argument order; apply passes them back in that same
	 * order.
	 */
	public class ShowPaymentCommand extends ViewCommand {
		public final String firstValue;
		public final String secondValue;
		public final String toPay;

		ShowPaymentCommand(String firstValue, String secondValue, String toPay) {
			super("showPayment", AddToEndSingleStrategy.class);
			this.firstValue = firstValue;
			this.secondValue = secondValue;
			this.toPay = toPay;
		}

		@Override
		public void apply(MvpView view) {
			((HistoryDetailsView)view).showPayment(firstValue, secondValue, toPay);
		}
	}

	public class ShowOrderCommentCommand extends ViewCommand {
		public final String comment;

		ShowOrderCommentCommand(String comment) {
			super("showOrderComment", AddToEndSingleStrategy.class);
			this.comment = comment;
		}

		@Override
		public void apply(MvpView view) {
			((HistoryDetailsView)view).showOrderComment(comment);
		}
	}

	public class ShowOrderCheckCommand extends ViewCommand {
		public final ArrayList<PricedItem> checkList;
		public final OrderReceipt orderInfoFinished;

		ShowOrderCheckCommand(ArrayList<PricedItem> checkList, OrderReceipt orderInfoFinished) {
			super("showOrderCheck", AddToEndSingleStrategy.class);
			this.checkList = checkList;
			this.orderInfoFinished = orderInfoFinished;
		}

		@Override
		public void apply(MvpView view) {
			((HistoryDetailsView)view).showOrderCheck(checkList, orderInfoFinished);
		}
	}

	/**
	 * Its strategy must stay SkipStrategy to match the interface annotation; with
	 * AddToEndSingleStrategy an old message would be shown again to a recreated view.
	 */
	public class ShowMessageCommand extends ViewCommand {
		public final String message;

		ShowMessageCommand(String message) {
			super("showMessage", SkipStrategy.class);
			this.message = message;
		}

		@Override
		public void apply(MvpView view) {
			((HistoryDetailsView)view).showMessage(message);
		}
	}
}
