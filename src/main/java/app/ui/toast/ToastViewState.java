/*
 * Forwards toast text to attached Moxy views and keeps it for later ones: under
 * AddToEndSingleStrategy a view that attaches afterwards receives only the latest text, and when
 * no view is attached the early return leaves that command queued for it.
 */
package app.ui.toast;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ToastViewState extends MvpViewState<ToastView> implements ToastView {
	@Override
	public void showText(String text) {
		ShowTextCommand command = new ShowTextCommand(text);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (ToastView view : views) {
			view.showText(text);
		}
		viewCommands.afterApply(command);
	}

	public class ShowTextCommand extends ViewCommand {
		public final String text;

		ShowTextCommand(String text) {
			super("showText", AddToEndSingleStrategy.class);
			this.text = text;
		}

		@Override
		public void apply(MvpView view) {
			((ToastView)view).showText(text);
		}
	}
}
