/*
 * Passes showInfo and showToast to every attached MessageView and keeps the newest of each in
 * Moxy's queue. Moxy replays the queue through each command's apply when a view attaches.
 */
package app.ui.message;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Hand-written in the form Moxy's compiler gives: each command follows its method's strategy.
 */
public class MessageViewState extends MvpViewState<MessageView> implements MessageView {

    @Override
    public void showInfo(String title, String text) {
        // Info and toast are different command classes, so they never replace each other in the
        // queue. Both the last info and the last toast are replayed, in the order of their last
        // calls.
        ShowInfoCommand command = new ShowInfoCommand(title, text);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (MessageView view : this.views) {
            view.showInfo(title, text);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showToast(String message) {
        // A queued toast is shown again on every reattach, such as after a rotation, because
        // AddToEndSingleStrategy does not remove it once shown. Only another showToast replaces
        // it.
        ShowToastCommand command = new ShowToastCommand(message);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (MessageView view : this.views) {
            view.showToast(message);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowInfoCommand extends ViewCommand<MessageView> {
        public final String title;
        public final String text;

        ShowInfoCommand(String title, String text) {
            super("showInfo", AddToEndSingleStrategy.class);
            this.title = title;
            this.text = text;
        }

        public void apply(MessageView view) {
            view.showInfo(this.title, this.text);
        }
    }

    public class ShowToastCommand extends ViewCommand<MessageView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", AddToEndSingleStrategy.class);
            this.message = message;
        }

        public void apply(MessageView view) {
            view.showToast(this.message);
        }
    }
}
