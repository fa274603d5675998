/*
 * Turns each showCheckResult call into a command holding both item lists and the sign. It queues
 * the command under AddToEndSingleStrategy and then calls every attached view, so a view attached
 * later is shown the latest result.
 */
package ordercheck;

import app.model2.PricedItem;
import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Moxy view state for WidgetOrderCheckView: each call is handed to the strategy, then to every attached
 * view; the strategy decides what a view attached later gets replayed.
 */
public class WidgetOrderCheckViewState extends MvpViewState<WidgetOrderCheckView> implements WidgetOrderCheckView {

    @Override
    public void showCheckResult(ArrayList<PricedItem> resultCheckItemsList, ArrayList<PricedItem> additionalResultCheckItemsList, String sign) {
        ShowCheckResultCommand command = new ShowCheckResultCommand(resultCheckItemsList, additionalResultCheckItemsList, sign);
        // Queued before the view check, so a result computed while no view is attached is still
        // shown once a view attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (WidgetOrderCheckView view : views) {
            view.showCheckResult(resultCheckItemsList, additionalResultCheckItemsList, sign);
        }
        viewCommands.afterApply(command);
    }

    public class ShowCheckResultCommand extends ViewCommand<WidgetOrderCheckView> {
        /**
         * The lists are held as they were passed in, and the second may be null, as the view's
         * signature allows.
         */
        public final ArrayList<PricedItem> resultCheckItemsList;
        public final ArrayList<PricedItem> additionalResultCheckItemsList;
        public final String sign;

        ShowCheckResultCommand(ArrayList<PricedItem> resultCheckItemsList, ArrayList<PricedItem> additionalResultCheckItemsList, String sign) {
            super("showCheckResult", AddToEndSingleStrategy.class);
            this.resultCheckItemsList = resultCheckItemsList;
            this.additionalResultCheckItemsList = additionalResultCheckItemsList;
            this.sign = sign;
        }

        /**
         * Called when the queue is replayed to a newly attached view, with the values stored at
         * the time of the call.
         */
        @Override
        public void apply(WidgetOrderCheckView view) {
            view.showCheckResult(resultCheckItemsList, additionalResultCheckItemsList, sign);
        }
    }
}
