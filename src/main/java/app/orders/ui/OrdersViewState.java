/*
 * Sits between a presenter and its ShortOrdersView instances and records each view call as a
 * command. Each method wraps its arguments in a command and hands it to viewCommands.beforeApply.
 * It returns early when no view is attached; otherwise it calls every attached view directly and
 * then reports afterApply.
 */
package app.orders.ui;

import kotlin.Unit;

import app.model2.ShortOrderInfo;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import kotlin.jvm.functions.Function1;

public class OrdersViewState extends MvpViewState<ShortOrdersView> implements ShortOrdersView {
	@Override
	public void showOrders(List<ShortOrderInfo> orders, Function1<? super ShortOrderInfo, Unit> callback) {
		ShowOrdersCommand command = new ShowOrdersCommand(orders, callback);
		// beforeApply runs before the view check, so the command's strategy decides whether it is
		// queued for views attached later.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (ShortOrdersView view : views) {
			view.showOrders(orders, callback);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showEmpty() {
		// showEmpty is recorded under the tag dismissLoadingAnimation with SkipStrategy, so it
		// reaches only the views attached at that moment.
		DismissLoadingAnimationCommand command = new DismissLoadingAnimationCommand();
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (ShortOrdersView view : views) {
			view.showEmpty();
		}
		viewCommands.afterApply(command);
	}

	public class ShowOrdersCommand extends ViewCommand {
		public final List<ShortOrderInfo> orders;
		public final Function1<? super ShortOrderInfo, Unit> callback;

		ShowOrdersCommand(List<ShortOrderInfo> orders, Function1<? super ShortOrderInfo, Unit> callback) {
			// AddToEndSingleStrategy keeps only the latest showOrders command, so a reattached
			// view receives the most recent list and callback.
			super("showOrders", AddToEndSingleStrategy.class);this.orders = orders;
			this.callback = callback;
		}

		@Override
		public void apply(MvpView view) {
			((ShortOrdersView)view).showOrders(orders, callback);
		}
	}

	public class DismissLoadingAnimationCommand extends ViewCommand {
		DismissLoadingAnimationCommand() {
			super("dismissLoadingAnimation", SkipStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((ShortOrdersView)view).showEmpty();
		}
	}
}
