package editoptions;

import app.model2.OptionItem;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Moxy view state for EditOrderOptionsView: each call is handed to the strategy, then to every attached
 * view; the strategy decides what a view attached later gets replayed.
 */
public class EditOrderOptionsViewState extends MvpViewState<EditOrderOptionsView> implements EditOrderOptionsView {

    @Override
    public void showOptions(List<OptionItem> optionsOrder, String sign) {
        ShowOptionsCommand command = new ShowOptionsCommand(optionsOrder, sign);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditOrderOptionsView view : views) {
            view.showOptions(optionsOrder, sign);
        }
        viewCommands.afterApply(command);
    }

    public class ShowOptionsCommand extends ViewCommand<EditOrderOptionsView> {
        public final List<OptionItem> optionsOrder;
        public final String sign;

        ShowOptionsCommand(List<OptionItem> optionsOrder, String sign) {
            super("showOptions", AddToEndSingleStrategy.class);
            this.optionsOrder = optionsOrder;
            this.sign = sign;
        }

        @Override
        public void apply(EditOrderOptionsView view) {
            view.showOptions(optionsOrder, sign);
        }
    }
}
