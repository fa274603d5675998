/*
 * Stands between the presenter and its ConfirmRegistrationView. Each view method wraps its
 * arguments in a command and hands it to viewCommands.beforeApply, where the command's strategy
 * decides whether it is kept. If any view is attached, the method then calls the same method on
 * each view and ends with afterApply. AddToEndSingleStrategy commands stay queued and are applied
 * again, through their apply method, to a view that attaches later. SkipStrategy commands reach
 * only the views attached at the time of the call. Each inner command class fixes the tag and
 * strategy of one view method.
 */
package confirmscreen;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Hand-written in the form Moxy's compiler gives: each command follows its method's strategy.
 */
public class ConfirmRegistrationViewState extends MvpViewState<ConfirmRegistrationView> implements ConfirmRegistrationView {

    /**
     * Uses the interface-level AddToEndSingleStrategy; the command's class and tag are both
     * unique, so each call's command takes the place of the previous one and a later view sees
     * only the latest number.
     */
    @Override
    public void showPhoneNumber(String phoneNumber) {
        ShowPhoneNumberCommand command = new ShowPhoneNumberCommand(phoneNumber);
        // The command is queued before the view check so it is recorded even when no view is
        // attached; placed after the return, a view attaching later would never get the number.
        this.viewCommands.beforeApply(command);

        // With no attached view the call ends here; a queued command is applied once a view
        // attaches.
        if (this.hasNotView()) {
            return;
        }

        for (ConfirmRegistrationView view : this.views) {
            view.showPhoneNumber(phoneNumber);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy: beforeApply keeps nothing, so a request made while no view is attached is
     * dropped rather than replayed later.
     */
    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ConfirmRegistrationView view : this.views) {
            view.hideKeyboard();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The command carries the tag "smsRequest", shared with ShowSmsRequestCommand, instead of the
     * method name that the other commands use.
     */
    @Override
    public void hideSmsRequest() {
        HideSmsRequestCommand command = new HideSmsRequestCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ConfirmRegistrationView view : this.views) {
            view.hideSmsRequest();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSmsRequest() {
        ShowSmsRequestCommand command = new ShowSmsRequestCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ConfirmRegistrationView view : this.views) {
            view.showSmsRequest();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Pairs with hideWaitCountView; both commands carry the tag "waitCountView".
     */
    @Override
    public void showWaitCountView() {
        ShowWaitCountViewCommand command = new ShowWaitCountViewCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ConfirmRegistrationView view : this.views) {
            view.showWaitCountView();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The parameter i is the count to show; for calls with 60, 59 and 58 only the command for 58
     * stays queued, so a view attaching then shows 58.
     */
    @Override
    public void showWaitCount(int i) {
        ShowWaitCountCommand command = new ShowWaitCountCommand(i);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ConfirmRegistrationView view : this.views) {
            view.showWaitCount(i);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideWaitCountView() {
        HideWaitCountViewCommand command = new HideWaitCountViewCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ConfirmRegistrationView view : this.views) {
            view.hideWaitCountView();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Pairs with showCallRequest; both commands carry the tag "callRequest".
     */
    @Override
    public void hideCallRequest() {
        HideCallRequestCommand command = new HideCallRequestCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ConfirmRegistrationView view : this.views) {
            view.hideCallRequest();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCallRequest() {
        ShowCallRequestCommand command = new ShowCallRequestCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ConfirmRegistrationView view : this.views) {
            view.showCallRequest();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy: the dialog reaches only the views attached now, and an error raised while
     * detached is not shown when a view returns; message and isToHome pass through unchanged.
     */
    @Override
    public void showErrorDialog(String message, boolean isToHome) {
        ShowErrorDialogCommand command = new ShowErrorDialogCommand(message, isToHome);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ConfirmRegistrationView view : this.views) {
            view.showErrorDialog(message, isToHome);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy as with showErrorDialog: no view attached means no dialog, now or later.
     */
    @Override
    public void showDefaultErrorDialog() {
        ShowDefaultErrorDialogCommand command = new ShowDefaultErrorDialogCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ConfirmRegistrationView view : this.views) {
            view.showDefaultErrorDialog();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Holds the number so that a replay through apply shows the value of the original call; apply
     * calls the view directly and does not touch the queue.
     */
    public class ShowPhoneNumberCommand extends ViewCommand<ConfirmRegistrationView> {
        public final String phoneNumber;

        ShowPhoneNumberCommand(String phoneNumber) {
            super("showPhoneNumber", AddToEndSingleStrategy.class);
            this.phoneNumber = phoneNumber;
        }

        public void apply(ConfirmRegistrationView view) {
            view.showPhoneNumber(this.phoneNumber);
        }
    }

    public class HideKeyboardCommand extends ViewCommand<ConfirmRegistrationView> {
        HideKeyboardCommand() {
            super("hideKeyboard", SkipStrategy.class);
        }

        public void apply(ConfirmRegistrationView view) {
            view.hideKeyboard();
        }
    }

    /**
     * Shares the tag "smsRequest" with ShowSmsRequestCommand; the two are told apart by class.
     */
    public class HideSmsRequestCommand extends ViewCommand<ConfirmRegistrationView> {
        HideSmsRequestCommand() {
            super("smsRequest", AddToEndSingleStrategy.class);
        }

        public void apply(ConfirmRegistrationView view) {
            view.hideSmsRequest();
        }
    }

    public class ShowSmsRequestCommand extends ViewCommand<ConfirmRegistrationView> {
        ShowSmsRequestCommand() {
            super("smsRequest", AddToEndSingleStrategy.class);
        }

        public void apply(ConfirmRegistrationView view) {
            view.showSmsRequest();
        }
    }

    public class ShowWaitCountViewCommand extends ViewCommand<ConfirmRegistrationView> {
        ShowWaitCountViewCommand() {
            super("waitCountView", AddToEndSingleStrategy.class);
        }

        public void apply(ConfirmRegistrationView view) {
            view.showWaitCountView();
        }
    }

    /**
     * The count is fixed when the command is created, so a replay shows the value of that call.
     */
    public class ShowWaitCountCommand extends ViewCommand<ConfirmRegistrationView> {
        public final int i;

        ShowWaitCountCommand(int i) {
            super("showWaitCount", AddToEndSingleStrategy.class);
            this.i = i;
        }

        public void apply(ConfirmRegistrationView view) {
            view.showWaitCount(this.i);
        }
    }

    public class HideWaitCountViewCommand extends ViewCommand<ConfirmRegistrationView> {
        HideWaitCountViewCommand() {
            super("waitCountView", AddToEndSingleStrategy.class);
        }

        public void apply(ConfirmRegistrationView view) {
            view.hideWaitCountView();
        }
    }

    public class HideCallRequestCommand extends ViewCommand<ConfirmRegistrationView> {
        HideCallRequestCommand() {
            super("callRequest", AddToEndSingleStrategy.class);
        }

        public void apply(ConfirmRegistrationView view) {
            view.hideCallRequest();
        }
    }

    public class ShowCallRequestCommand extends ViewCommand<ConfirmRegistrationView> {
        ShowCallRequestCommand() {
            super("callRequest", AddToEndSingleStrategy.class);
        }

        public void apply(ConfirmRegistrationView view) {
            view.showCallRequest();
        }
    }

    /**
     * Both fields serve only this delivery, since SkipStrategy does not keep the command for
     * replay.
     */
    public class ShowErrorDialogCommand extends ViewCommand<ConfirmRegistrationView> {
        public final String message;
        public final boolean isToHome;

        ShowErrorDialogCommand(String message, boolean isToHome) {
            super("showErrorDialog", SkipStrategy.class);
            this.message = message;
            this.isToHome = isToHome;
        }

        public void apply(ConfirmRegistrationView view) {
            view.showErrorDialog(this.message, this.isToHome);
        }
    }

    public class ShowDefaultErrorDialogCommand extends ViewCommand<ConfirmRegistrationView> {
        ShowDefaultErrorDialogCommand() {
            super("showDefaultErrorDialog", SkipStrategy.class);
        }

        public void apply(ConfirmRegistrationView view) {
            view.showDefaultErrorDialog();
        }
    }
}
