/*
 * Passes the assigned car from the presenter to each attached OrderWaitingView. The command stays
 * in the queue under AddToEndSingleStrategy, which holds only the latest showCarInfo command, so a
 * view that attaches later is shown the most recent car.
 */
package app.orderwaiting;

import app.model2.WaitingCarInfo;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class OrderWaitingViewState extends MvpViewState<OrderWaitingView> implements OrderWaitingView {
	@Override
	public void showCarInfo(WaitingCarInfo carInfoWithOrderId) {
		ShowCarInfoCommand command = new ShowCarInfoCommand(carInfoWithOrderId);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (OrderWaitingView view : views) {
			view.showCarInfo(carInfoWithOrderId);
		}
		viewCommands.afterApply(command);
	}

	public class ShowCarInfoCommand extends ViewCommand {
		public final WaitingCarInfo carInfoWithOrderId;

		ShowCarInfoCommand(WaitingCarInfo carInfoWithOrderId) {
			super("showCarInfo", AddToEndSingleStrategy.class);
			this.carInfoWithOrderId = carInfoWithOrderId;
		}

		/**
		 * apply casts because the command extends raw ViewCommand.
		 */
		@Override
		public void apply(MvpView view) {
			((OrderWaitingView)view).showCarInfo(carInfoWithOrderId);
		}
	}
}
