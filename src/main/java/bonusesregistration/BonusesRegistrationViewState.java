/*
 * Passes hideKeyboard to attached views without storing it, so a restored or newly attached view
 * receives nothing; the command object exists only to go through the queue's strategy.
 */
package bonusesregistration;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class BonusesRegistrationViewState extends MvpViewState<BonusesRegistrationView> implements BonusesRegistrationView {
	@Override
	public void hideKeyboard() {
		HideKeyboardCommand command = new HideKeyboardCommand();
		// With SkipStrategy this leaves the queue unchanged, so the early return below drops the
		// call entirely when no view is attached.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (BonusesRegistrationView view : views) {
			view.hideKeyboard();
		}
		viewCommands.afterApply(command);
	}

	public class HideKeyboardCommand extends ViewCommand {
		HideKeyboardCommand() {
			super("hideKeyboard", SkipStrategy.class);
		}

		@Override
		public void apply(MvpView view) {
			((BonusesRegistrationView)view).hideKeyboard();
		}
	}
}
