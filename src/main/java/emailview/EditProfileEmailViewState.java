/*
 * Sends e-mail and keyboard calls to attached views. setEmail is stored for replay, while
 * hideKeyboard passes through unstored.
 */
package emailview;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Hand-written in the form Moxy's compiler gives: each command follows its method's strategy.
 */
public class EditProfileEmailViewState extends MvpViewState<EditProfileEmailView> implements EditProfileEmailView {

    @Override
    public void setEmail(String email) {
        SetEmailCommand command = new SetEmailCommand(email);
        // AddToEndSingleStrategy swaps out any earlier SetEmailCommand, so a re-attached view is
        // given only the last e-mail.
        this.viewCommands.beforeApply(command);

        // The command was stored before this check, so the next attached view still receives the
        // e-mail.
        if (this.hasNotView()) {
            return;
        }

        for (EditProfileEmailView view : this.views) {
            view.setEmail(email);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        // SkipStrategy stores nothing, so when no view is attached this call has no effect at all
        // and is not replayed.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (EditProfileEmailView view : this.views) {
            view.hideKeyboard();
        }
        this.viewCommands.afterApply(command);
    }

    public class SetEmailCommand extends ViewCommand<EditProfileEmailView> {
        /**
         * The value apply hands back to a view on replay.
         */
        public final String email;

        SetEmailCommand(String email) {
            super("setEmail", AddToEndSingleStrategy.class);
            this.email = email;
        }

        public void apply(EditProfileEmailView view) {
            view.setEmail(this.email);
        }
    }

    public class HideKeyboardCommand extends ViewCommand<EditProfileEmailView> {
        HideKeyboardCommand() {
            super("hideKeyboard", SkipStrategy.class);
        }

        public void apply(EditProfileEmailView view) {
            view.hideKeyboard();
        }
    }
}
