/*
 * Mirrors each EditOrderCommentView call to attached views and records it as a command of its own
 * class. Show and hide close button are separate classes, as are set and clear comment, so both of
 * a pair can be stored at once. Their order in the stored list decides what a re-attached view
 * ends up showing.
 */
package editcomment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Moxy view state for EditOrderCommentView: each call is handed to the strategy, then to every attached
 * view; the strategy decides what a view attached later gets replayed.
 */
public class EditOrderCommentViewState extends MvpViewState<EditOrderCommentView> implements EditOrderCommentView {

    @Override
    public void setComment(String commentOrder) {
        // Replaces only an earlier SetCommentCommand. After setComment("abc") then
        // clearCommentText(), replay sets abc and then clears it; a later setComment("x") moves to
        // the end, so replay clears and then shows x.
        SetCommentCommand command = new SetCommentCommand(commentOrder);
        viewCommands.beforeApply(command);

        // The command is stored before this check, so it still reaches a view attached later;
        // afterApply runs only when views exist.
        if (hasNotView()) {
            return;
        }

        for (EditOrderCommentView view : views) {
            view.setComment(commentOrder);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCloseButton() {
        // Show and hide are two command classes. After show, hide, show, the stored order is hide
        // then show, so replay ends with the button visible.
        ShowCloseButtonCommand command = new ShowCloseButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditOrderCommentView view : views) {
            view.showCloseButton();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideCloseButton() {
        // Moves HideCloseButtonCommand to the end of the stored list, so it is replayed after any
        // stored show.
        HideCloseButtonCommand command = new HideCloseButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditOrderCommentView view : views) {
            view.hideCloseButton();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void clearCommentText() {
        ClearCommentTextCommand command = new ClearCommentTextCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditOrderCommentView view : views) {
            view.clearCommentText();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void dismissKeyboard() {
        // Stored like the others, so a view attached later also runs dismissKeyboard on replay.
        DismissKeyboardCommand command = new DismissKeyboardCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditOrderCommentView view : views) {
            view.dismissKeyboard();
        }
        viewCommands.afterApply(command);
    }

    public class SetCommentCommand extends ViewCommand<EditOrderCommentView> {
        /**
         * Kept so apply can repeat the exact text on replay.
         */
        public final String commentOrder;

        SetCommentCommand(String commentOrder) {
            super("setComment", AddToEndSingleStrategy.class);
            this.commentOrder = commentOrder;
        }

        @Override
        public void apply(EditOrderCommentView view) {
            view.setComment(commentOrder);
        }
    }

    public class ShowCloseButtonCommand extends ViewCommand<EditOrderCommentView> {

        ShowCloseButtonCommand() {
            super("showCloseButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EditOrderCommentView view) {
            view.showCloseButton();
        }
    }

    public class HideCloseButtonCommand extends ViewCommand<EditOrderCommentView> {

        HideCloseButtonCommand() {
            super("hideCloseButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EditOrderCommentView view) {
            view.hideCloseButton();
        }
    }

    public class ClearCommentTextCommand extends ViewCommand<EditOrderCommentView> {

        ClearCommentTextCommand() {
            super("clearCommentText", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EditOrderCommentView view) {
            view.clearCommentText();
        }
    }

    public class DismissKeyboardCommand extends ViewCommand<EditOrderCommentView> {

        DismissKeyboardCommand() {
            super("dismissKeyboard", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EditOrderCommentView view) {
            view.dismissKeyboard();
        }
    }
}
