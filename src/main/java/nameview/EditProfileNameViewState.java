/*
 * Turns each EditProfileNameView call into a command, offers it to its strategy and then calls
 * every attached view. setName's command is queued under AddToEndSingleStrategy, so a view
 * attached later is given the latest name through apply. hideKeyboard's command uses SkipStrategy
 * and reaches only the views attached at the time of the call.
 */
package nameview;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Hand-written in the form Moxy's compiler gives: each command follows its method's strategy.
 */
public class EditProfileNameViewState extends MvpViewState<EditProfileNameView> implements EditProfileNameView {

    @Override
    public void setName(String name) {
        SetNameCommand command = new SetNameCommand(name);
        // Queued before the view check, so a name set while no view is attached still reaches the
        // next view.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (EditProfileNameView view : this.views) {
            view.setName(name);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        this.viewCommands.beforeApply(command);

        // Without a view the keyboard call is dropped, since nothing was queued for it.
        if (this.hasNotView()) {
            return;
        }

        for (EditProfileNameView view : this.views) {
            view.hideKeyboard();
        }
        this.viewCommands.afterApply(command);
    }

    public class SetNameCommand extends ViewCommand<EditProfileNameView> {
        public final String name;

        SetNameCommand(String name) {
            super("setName", AddToEndSingleStrategy.class);
            this.name = name;
        }

        public void apply(EditProfileNameView view) {
            view.setName(this.name);
        }
    }

    public class HideKeyboardCommand extends ViewCommand<EditProfileNameView> {
        HideKeyboardCommand() {
            super("hideKeyboard", SkipStrategy.class);
        }

        public void apply(EditProfileNameView view) {
            view.hideKeyboard();
        }
    }
}
