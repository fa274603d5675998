/*
 * All six methods follow one order: build the command, let AddToEndSingleStrategy update the
 * recorded list, deliver the call to attached views if there are any, then call afterApply. The
 * strategy keeps one command per class rather than per screen field. So opposite pairs such as
 * showClearButton and hideClearButton, or setComment and clearComment, both stay recorded, and
 * their order in the list decides what a recreated view ends up showing.
 */
package rangeoptions;

import app.model2.OptionItem;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Moxy view state for RangeOptionsView: each call is handed to the strategy, then to every attached
 * view; the strategy decides what a view attached later gets replayed.
 */
public class RangeOptionsViewState extends MvpViewState<RangeOptionsView> implements RangeOptionsView {

    @Override
    public void setComment(String commentOrder) {
        SetCommentCommand command = new SetCommentCommand(commentOrder);
        // beforeApply runs before the view check, so the comment is recorded even while no view is
        // attached; any earlier SetCommentCommand is removed first.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RangeOptionsView view : views) {
            view.setComment(commentOrder);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showOptions(List<OptionItem> optionsOrder, String sign) {
        ShowOptionsCommand command = new ShowOptionsCommand(optionsOrder, sign);
        // The command keeps the caller's list object itself, so changes made to that list after
        // this call appear when the command is replayed.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RangeOptionsView view : views) {
            view.showOptions(optionsOrder, sign);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        // Being recorded like the others, hideKeyboard is replayed to every view that attaches
        // later, not only run once.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RangeOptionsView view : views) {
            view.hideKeyboard();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showClearButton() {
        // Worked order: showClearButton, hideClearButton, showClearButton leaves the list as hide
        // then show, since the second show removes the first; replay hides the button and then
        // shows it, ending visible.
        ShowClearButtonCommand command = new ShowClearButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RangeOptionsView view : views) {
            view.showClearButton();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideClearButton() {
        HideClearButtonCommand command = new HideClearButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RangeOptionsView view : views) {
            view.hideClearButton();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void clearComment() {
        // setComment with some text and then clearComment replay to an empty comment; a later
        // setComment moves its command behind ClearCommentCommand, so the text wins again.
        ClearCommentCommand command = new ClearCommentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RangeOptionsView view : views) {
            view.clearComment();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Replays the stored comment text; it is dropped from the list whenever setComment is called
     * again.
     */
    public class SetCommentCommand extends ViewCommand<RangeOptionsView> {
        public final String commentOrder;

        SetCommentCommand(String commentOrder) {
            super("setComment", AddToEndSingleStrategy.class);
            this.commentOrder = commentOrder;
        }

        @Override
        public void apply(RangeOptionsView view) {
            view.setComment(commentOrder);
        }
    }

    public class ShowOptionsCommand extends ViewCommand<RangeOptionsView> {
        /**
         * optionsOrder and sign are replayed together, the same pair the view got when the call
         * was first made.
         */
        public final List<OptionItem> optionsOrder;
        public final String sign;

        ShowOptionsCommand(List<OptionItem> optionsOrder, String sign) {
            super("showOptions", AddToEndSingleStrategy.class);
            this.optionsOrder = optionsOrder;
            this.sign = sign;
        }

        @Override
        public void apply(RangeOptionsView view) {
            view.showOptions(optionsOrder, sign);
        }
    }

    /**
     * Commands with no arguments carry only their name and strategy; replay just repeats the call.
     */
    public class HideKeyboardCommand extends ViewCommand<RangeOptionsView> {

        HideKeyboardCommand() {
            super("hideKeyboard", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RangeOptionsView view) {
            view.hideKeyboard();
        }
    }

    public class ShowClearButtonCommand extends ViewCommand<RangeOptionsView> {

        ShowClearButtonCommand() {
            super("showClearButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RangeOptionsView view) {
            view.showClearButton();
        }
    }

    public class HideClearButtonCommand extends ViewCommand<RangeOptionsView> {

        HideClearButtonCommand() {
            super("hideClearButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RangeOptionsView view) {
            view.hideClearButton();
        }
    }

    public class ClearCommentCommand extends ViewCommand<RangeOptionsView> {

        ClearCommentCommand() {
            super("clearComment", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RangeOptionsView view) {
            view.clearComment();
        }
    }
}
