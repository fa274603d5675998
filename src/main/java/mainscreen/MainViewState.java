/*
 * Stands between the main screen's presenter and its views: each MainView call becomes a command
 * that is first offered to its strategy's queue and then called on every attached view. The three
 * dispatcher calls and dialPhone use SkipStrategy, so they leave nothing in the queue. moveChatUp
 * and resetChatY use AddToEndSingleStrategy and stay queued, and a view attached later gets them
 * through each command's apply. Every method keeps the same order: build the command, beforeApply,
 * stop when no view is attached, call the views, then afterApply.
 */
package mainscreen;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * moveChatUp and resetChatY share the tag "chatPosition", so a view attached later gets only the
 * latest of the two; the other commands reach only views attached now.
 */
public class MainViewState extends MvpViewState<MainView> implements MainView {

    @Override
    public void showCallDispatcherSuccess() {
        ShowCallDispatcherSuccessCommand command = new ShowCallDispatcherSuccessCommand();
        // beforeApply runs before the view check, so a queuing strategy records the command even
        // while no view is attached; under SkipStrategy this step keeps nothing.
        this.viewCommands.beforeApply(command);

        // With no view attached the method stops here and afterApply is not reached, so a skipped
        // command such as this one is simply lost.
        if (this.hasNotView()) {
            return;
        }

        // Attached views get the method called directly; the command's apply is what replays the
        // queue to views attached later.
        for (MainView view : this.views) {
            view.showCallDispatcherSuccess();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCallDispatcherError() {
        ShowCallDispatcherErrorCommand command = new ShowCallDispatcherErrorCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (MainView view : this.views) {
            view.showCallDispatcherError();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCallDispatcherDialog() {
        ShowCallDispatcherDialogCommand command = new ShowCallDispatcherDialogCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (MainView view : this.views) {
            view.showCallDispatcherDialog();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void moveChatUp() {
        // Queued ahead of the view check, so a chat move made while the screen is detached still
        // reaches the next view that attaches.
        MoveChatUpCommand command = new MoveChatUpCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (MainView view : this.views) {
            view.moveChatUp();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void resetChatY() {
        ResetChatYCommand command = new ResetChatYCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (MainView view : this.views) {
            view.resetChatY();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void dialPhone(String inputPhone) {
        // The number is stored in the command for apply. Under SkipStrategy the command is not
        // queued, so a view attached after this call never dials.
        DialPhoneCommand command = new DialPhoneCommand(inputPhone);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (MainView view : this.views) {
            view.dialPhone(inputPhone);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowCallDispatcherSuccessCommand extends ViewCommand<MainView> {
        ShowCallDispatcherSuccessCommand() {
            super("showCallDispatcherSuccess", SkipStrategy.class);
        }

        public void apply(MainView view) {
            view.showCallDispatcherSuccess();
        }
    }

    public class ShowCallDispatcherErrorCommand extends ViewCommand<MainView> {
        ShowCallDispatcherErrorCommand() {
            super("showCallDispatcherError", SkipStrategy.class);
        }

        public void apply(MainView view) {
            view.showCallDispatcherError();
        }
    }

    public class ShowCallDispatcherDialogCommand extends ViewCommand<MainView> {
        ShowCallDispatcherDialogCommand() {
            super("showCallDispatcherDialog", SkipStrategy.class);
        }

        public void apply(MainView view) {
            view.showCallDispatcherDialog();
        }
    }

    public class MoveChatUpCommand extends ViewCommand<MainView> {
        MoveChatUpCommand() {
            // Passes the tag chatPosition as its first argument rather than the method name;
            // ResetChatYCommand passes the same tag.
            super("chatPosition", AddToEndSingleStrategy.class);
        }

        public void apply(MainView view) {
            view.moveChatUp();
        }
    }

    public class ResetChatYCommand extends ViewCommand<MainView> {
        ResetChatYCommand() {
            super("chatPosition", AddToEndSingleStrategy.class);
        }

        public void apply(MainView view) {
            view.resetChatY();
        }
    }

    public class DialPhoneCommand extends ViewCommand<MainView> {
        public final String inputPhone;

        DialPhoneCommand(String inputPhone) {
            super("dialPhone", SkipStrategy.class);
            this.inputPhone = inputPhone;
        }

        public void apply(MainView view) {
            view.dialPhone(this.inputPhone);
        }
    }
}
