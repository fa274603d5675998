/*
 * Forwards ScheduleView calls to attached views through Moxy view commands. Each method builds a
 * command, passes it to beforeApply, calls the matching method on each attached view, and then
 * calls afterApply. Each of the three commands uses SkipStrategy, so none is kept for replay. A
 * call made while no view is attached reaches no view, including one attached later.
 */
package app.timepicker;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

import org.joda.time.LocalDateTime;

public class TimePickerViewState extends MvpViewState<ScheduleView> implements ScheduleView {

    @Override
    public void showDateTime(LocalDateTime dateTime) {
        // The date-time goes out only to views attached right now; a view attached later does not
        // receive the pickers' initial value from this state.
        InitPickersCommand command = new InitPickersCommand(dateTime);
        this.viewCommands.beforeApply(command);

        // Returning here drops the call, because a SkipStrategy command is not held in the queue.
        if (this.hasNotView()) {
            return;
        }

        for (ScheduleView view : this.views) {
            view.showDateTime(dateTime);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showTimePicker() {
        // This command is tagged showIncorrectOrderTime, and its apply calls showTimePicker.
        ShowIncorrectOrderTimeCommand command = new ShowIncorrectOrderTimeCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ScheduleView view : this.views) {
            view.showTimePicker();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        // This command is tagged hideKeyboard, and its apply calls showError.
        HideKeyboardCommand command = new HideKeyboardCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ScheduleView view : this.views) {
            view.showError();
        }
        this.viewCommands.afterApply(command);
    }

    public class InitPickersCommand extends ViewCommand<ScheduleView> {
        /**
         * The value passed to showDateTime, used only if Moxy applies this command directly.
         */
        public final LocalDateTime time;

        InitPickersCommand(LocalDateTime time) {
            super("initPickers", SkipStrategy.class);
            this.time = time;
        }

        public void apply(ScheduleView view) {
            view.showDateTime(this.time);
        }
    }

    public class ShowIncorrectOrderTimeCommand extends ViewCommand<ScheduleView> {
        /**
         * Carries no data; apply just repeats the showTimePicker call.
         */
        ShowIncorrectOrderTimeCommand() {
            super("showIncorrectOrderTime", SkipStrategy.class);
        }

        public void apply(ScheduleView view) {
            view.showTimePicker();
        }
    }

    public class HideKeyboardCommand extends ViewCommand<ScheduleView> {
        /**
         * Carries no data; apply just repeats the showError call.
         */
        HideKeyboardCommand() {
            super("hideKeyboard", SkipStrategy.class);
        }

        public void apply(ScheduleView view) {
            view.showError();
        }
    }
}
