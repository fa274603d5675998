/*
 * Sits between a presenter and its MessagesView. Each of the three calls is queued under
 * AddToEndSingleStrategy and then sent to every attached view. Because each command class is kept
 * once, a view attaching later is replayed the newest message, empty state and dialog hide, in the
 * order of their last calls.
 */
package app.ui.messages;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Hand-written in the form Moxy's compiler gives: each command follows its method's strategy.
 */
public class FailScreenViewState extends MvpViewState<MessagesView> implements MessagesView {

    @Override
    public void showMessageRes(int messageRes) {
        // messageRes is an int resource id passed through unchanged, and the view turns it into
        // text.
        ShowMessageResCommand command = new ShowMessageResCommand(messageRes);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (MessagesView view : this.views) {
            view.showMessageRes(messageRes);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        // showEmptyState and showMessageRes do not replace each other. After showMessageRes and
        // then showEmptyState, both are replayed, message first.
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (MessagesView view : this.views) {
            view.showEmptyState();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideDialog() {
        // hideDialog stays queued after it runs, so every view that attaches later also receives a
        // hide call, even one with no dialog showing.
        HideDialogCommand command = new HideDialogCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (MessagesView view : this.views) {
            view.hideDialog();
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowMessageResCommand extends ViewCommand<MessagesView> {
        public final int messageRes;

        ShowMessageResCommand(int messageRes) {
            super("showMessageRes", AddToEndSingleStrategy.class);
            this.messageRes = messageRes;
        }

        public void apply(MessagesView view) {
            view.showMessageRes(this.messageRes);
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<MessagesView> {
        ShowEmptyStateCommand() {
            super("showEmptyState", AddToEndSingleStrategy.class);
        }

        public void apply(MessagesView view) {
            view.showEmptyState();
        }
    }

    public class HideDialogCommand extends ViewCommand<MessagesView> {
        HideDialogCommand() {
            super("hideDialog", AddToEndSingleStrategy.class);
        }

        public void apply(MessagesView view) {
            view.hideDialog();
        }
    }
}
