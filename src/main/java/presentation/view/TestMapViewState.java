package presentation.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Hand-written in the form Moxy's compiler gives: the view state behind TestMapPresenter, whose
 * view is MessageView. showMessage runs once on the attached view, as MessageView's strategy says.
 */
public class TestMapViewState extends MvpViewState<MessageView> implements MessageView {

    @Override
    public void showMessage() {
        ShowMessageCommand command = new ShowMessageCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (MessageView view : this.views) {
            view.showMessage();
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<MessageView> {

        ShowMessageCommand() {
            super("showMessage", OneExecutionStateStrategy.class);
        }

        public void apply(MessageView view) {
            view.showMessage();
        }
    }
}
