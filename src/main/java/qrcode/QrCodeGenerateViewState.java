/*
 * Records each showQrCode call as a command and then passes the code to every attached view;
 * AddToEndSingleStrategy keeps only the newest such command, so codes A then B replay only B.
 */
package qrcode;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class QrCodeGenerateViewState extends MvpViewState<QrCodeGenerateView> implements QrCodeGenerateView {
	@Override
	public void showQrCode(String referralCode) {
		ShowQrCodeCommand command = new ShowQrCodeCommand(referralCode);
		viewCommands.beforeApply(command);
		// The command is already recorded, so with no view attached the code still reaches the
		// next view that attaches.
		if (hasNotView()) {
			return;
		}

		for (QrCodeGenerateView view : views) {
			view.showQrCode(referralCode);
		}
		viewCommands.afterApply(command);
	}

	public class ShowQrCodeCommand extends ViewCommand {
		public final String referralCode;

		ShowQrCodeCommand(String referralCode) {
			super("showQrCode", AddToEndSingleStrategy.class);
			this.referralCode = referralCode;
		}

		@Override
		public void apply(MvpView view) {
			((QrCodeGenerateView)view).showQrCode(referralCode);
		}
	}
}
