/*
 * Records each of the four VIP bonus calls as a command before passing it to attached views.
 * Balance, friends count and referral code use AddToEndSingleStrategy, so each is replayed with
 * its newest value. shareReferralMessage uses OneExecutionStateStrategy, which keeps the command
 * only until a view has run it, so a share requested while no view is attached runs once on the
 * next one.
 */
package views;

import java.math.BigDecimal;
import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BonusesTypeVipViewState extends MvpViewState<BonusesTypeVipView> implements BonusesTypeVipView {
	@Override
	public void showBonusBalance(BigDecimal bonusBalance) {
		ShowBonusBalanceCommand command = new ShowBonusBalanceCommand(bonusBalance);
		// Example: balances 10 and then 25 sent while detached leave only the 25 command, which is
		// what the next view receives.
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (BonusesTypeVipView view : views) {
			view.showBonusBalance(bonusBalance);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showFriendsCount(int friendsCount) {
		// friendsCount is a primitive int, so the command stores the value itself and replays
		// exactly what was passed.
		ShowFriendsCountCommand command = new ShowFriendsCountCommand(friendsCount);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (BonusesTypeVipView view : views) {
			view.showFriendsCount(friendsCount);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showReferralCode(String referralCode) {
		ShowReferralCodeCommand command = new ShowReferralCodeCommand(referralCode);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (BonusesTypeVipView view : views) {
			view.showReferralCode(referralCode);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void shareReferralMessage(String shareMessage) {
		ShareReferralMessageCommand command = new ShareReferralMessageCommand(shareMessage);
		viewCommands.beforeApply(command);
		// Returning here skips afterApply, so the one-execution command stays recorded and the
		// share runs when a view next attaches.
		if (hasNotView()) {
			return;
		}

		for (BonusesTypeVipView view : views) {
			view.shareReferralMessage(shareMessage);
		}
		// Only after every attached view has run it does afterApply remove the share command,
		// which keeps a recreated view from sharing again.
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
			((BonusesTypeVipView)view).showBonusBalance(bonusBalance);
		}
	}

	public class ShowFriendsCountCommand extends ViewCommand {
		public final int friendsCount;

		ShowFriendsCountCommand(int friendsCount) {
			super("showFriendsCount", AddToEndSingleStrategy.class);
			this.friendsCount = friendsCount;
		}

		@Override
		public void apply(MvpView view) {
			((BonusesTypeVipView)view).showFriendsCount(friendsCount);
		}
	}

	public class ShowReferralCodeCommand extends ViewCommand {
		public final String referralCode;

		ShowReferralCodeCommand(String referralCode) {
			super("showReferralCode", AddToEndSingleStrategy.class);
			this.referralCode = referralCode;
		}

		@Override
		public void apply(MvpView view) {
			((BonusesTypeVipView)view).showReferralCode(referralCode);
		}
	}

	public class ShareReferralMessageCommand extends ViewCommand {
		public final String shareMessage;

		ShareReferralMessageCommand(String shareMessage) {
			// This strategy matches the method-level annotation on shareReferralMessage, unlike
			// the class-wide one the other commands use.
			super("shareReferralMessage", OneExecutionStateStrategy.class);
			this.shareMessage = shareMessage;
		}

		@Override
		public void apply(MvpView view) {
			((BonusesTypeVipView)view).shareReferralMessage(shareMessage);
		}
	}
}
