/*
 * Records showPaymentMethodName as a command before handing the name to every attached view, so a
 * recreated top-up view is replayed the chosen method.
 */
package replenishment;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ReplenishmentViewState extends MvpViewState<ReplenishmentView> implements ReplenishmentView {
	@Override
	public void showPaymentMethodName(String namePaymentMethod) {
		ShowPaymentMethodNameCommand command = new ShowPaymentMethodNameCommand(namePaymentMethod);
		// Under AddToEndSingleStrategy an earlier ShowPaymentMethodNameCommand is dropped here, so
		// picking one method and then another replays only the second name.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (ReplenishmentView view : views) {
			view.showPaymentMethodName(namePaymentMethod);
		}
		viewCommands.afterApply(command);
	}

	public class ShowPaymentMethodNameCommand extends ViewCommand {
		public final String namePaymentMethod;

		ShowPaymentMethodNameCommand(String namePaymentMethod) {
			super("showPaymentMethodName", AddToEndSingleStrategy.class);
			this.namePaymentMethod = namePaymentMethod;
		}

		@Override
		public void apply(MvpView view) {
			((ReplenishmentView)view).showPaymentMethodName(namePaymentMethod);
		}
	}
}
