/*
 * Keeps the basic loyalty screen's commands for Moxy views under two strategies: showBonusBalance
 * keeps only its latest call queued, while shareInvite is queued until a view runs it and then
 * removed. Both methods send the call to every attached view, and with none attached they return
 * early, leaving the command waiting in the queue.
 */
package bonusestypebasic;

import java.math.BigDecimal;
import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BonusesTypeBasicViewState extends MvpViewState<BonusesTypeBasicView> implements BonusesTypeBasicView {
	@Override
	public void showBonusBalance(BigDecimal bonusBalance) {
		ShowBonusBalanceCommand command = new ShowBonusBalanceCommand(bonusBalance);
		// AddToEndSingleStrategy drops any earlier command tagged showBonusBalance before
		// appending this one, so after balances 10 then 25 a new view sees only 25.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (BonusesTypeBasicView view : views) {
			view.showBonusBalance(bonusBalance);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void shareInvite(String shareMessage) {
		ShareInviteCommand command = new ShareInviteCommand(shareMessage);
		// OneExecutionStateStrategy appends the command here; when a view is attached, afterApply
		// below removes it again, so the share dialog is never repeated on a later attach.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (BonusesTypeBasicView view : views) {
			view.shareInvite(shareMessage);
		}
		viewCommands.afterApply(command);
	}

	public class ShowBonusBalanceCommand extends ViewCommand {
		public final BigDecimal bonusBalance;

		ShowBonusBalanceCommand(BigDecimal bonusBalance) {
			super("showBonusBalance", AddToEndSingleStrategy.class);
			this.bonusBalance = bonusBalance;
		}

		@Override
		public void apply(MvpView view) {
			((BonusesTypeBasicView)view).showBonusBalance(bonusBalance);
		}
	}

	public class ShareInviteCommand extends ViewCommand {
		public final String shareMessage;

		ShareInviteCommand(String shareMessage) {
			super("shareInvite", OneExecutionStateStrategy.class);
			this.shareMessage = shareMessage;
		}

		@Override
		public void apply(MvpView view) {
			((BonusesTypeBasicView)view).shareInvite(shareMessage);
		}
	}
}
