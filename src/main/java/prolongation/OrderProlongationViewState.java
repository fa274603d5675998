/*
 * Turns showRoute into a command queued under AddToEndSingleStrategy and called on every attached
 * view, so a view attached later is shown the latest route.
 */
package prolongation;

import app.model2.Address2;
import java.util.List;
import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class OrderProlongationViewState extends MvpViewState<OrderProlongationView> implements OrderProlongationView {
	@Override
	public void showRoute(List<Address2> route) {
		ShowRouteCommand command = new ShowRouteCommand(route);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (OrderProlongationView view : views) {
			view.showRoute(route);
		}
		viewCommands.afterApply(command);
	}

	public class ShowRouteCommand extends ViewCommand {
		public final List<Address2> route;

		ShowRouteCommand(List<Address2> route) {
			super("showRoute", AddToEndSingleStrategy.class);
			this.route = route;
		}

		/**
		 * ShowRouteCommand extends the raw ViewCommand, so apply takes an MvpView and casts it;
		 * the cast holds because this state's views are OrderProlongationView.
		 */
		@Override
		public void apply(MvpView view) {
			((OrderProlongationView)view).showRoute(route);
		}
	}
}
