/*
 * Keeps the latest showMessage call queued for a view that attaches later, and passes each call
 * straight to the views attached now.
 */
package app.ui.alerts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Hand-written in the form Moxy's compiler gives: each command follows its method's strategy.
 */
public class MessageViewState extends MvpViewState<MessageView> implements MessageView {

    @Override
    public void showMessage(String title, String msg) {
        // AddToEndSingleStrategy drops an earlier queued message. After ("A", "x") and then ("B",
        // "y"), a reattached view shows only B.
        ShowMessageCommand command = new ShowMessageCommand(title, msg);
        this.viewCommands.beforeApply(command);

        // With no view attached, the message still stays queued from beforeApply and appears once
        // a view attaches.
        if (this.hasNotView()) {
            return;
        }

        for (MessageView view : this.views) {
            view.showMessage(title, msg);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<MessageView> {
        public final String title;
        public final String msg;

        ShowMessageCommand(String title, String msg) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.title = title;
            this.msg = msg;
        }

        public void apply(MessageView view) {
            view.showMessage(this.title, this.msg);
        }
    }
}
