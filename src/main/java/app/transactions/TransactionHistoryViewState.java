/*
 * Queues each TransactionHistoryView call as a Moxy command under AddToEndSingleStrategy. The
 * newest button state, transaction list and payment list each stay queued once and are replayed to
 * a view that attaches later. Each method records its command before checking for a view. The
 * commands use the raw ViewCommand type, so apply takes an MvpView and casts it back.
 */
package app.transactions;

import app.model2.DayStat;
import app.model2.Transaction;
import java.util.ArrayList;
import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class TransactionHistoryViewState extends MvpViewState<TransactionHistoryView> implements TransactionHistoryView {
	@Override
	public void setButtonsEnabled(boolean transactionsEnabled, boolean paymentsEnabled) {
		// Both flags travel in one command, so a replay restores the pair together. For example,
		// (true, false) followed by (false, false) leaves only the second queued.
		SetButtonsEnabledCommand command = new SetButtonsEnabledCommand(transactionsEnabled, paymentsEnabled);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (TransactionHistoryView view : views) {
			view.setButtonsEnabled(transactionsEnabled, paymentsEnabled);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showTransactions(ArrayList<Transaction> transactions) {
		// The ArrayList reference is queued as given, so changes made to that list after this call
		// show up when the command is replayed.
		ShowTransactionsCommand command = new ShowTransactionsCommand(transactions);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (TransactionHistoryView view : views) {
			view.showTransactions(transactions);
		}
		viewCommands.afterApply(command);
	}

	@Override
	public void showPayments(ArrayList<DayStat> payments) {
		ShowPaymentsCommand command = new ShowPaymentsCommand(payments);
		viewCommands.beforeApply(command);
		if (hasNotView()) {
			return;
		}

		for (TransactionHistoryView view : views) {
			view.showPayments(payments);
		}
		viewCommands.afterApply(command);
	}

	public class SetButtonsEnabledCommand extends ViewCommand {
		public final boolean transactionsEnabled;
		public final boolean paymentsEnabled;

		SetButtonsEnabledCommand(boolean transactionsEnabled, boolean paymentsEnabled) {
			super("setButtonsEnabled", AddToEndSingleStrategy.class);
			this.transactionsEnabled = transactionsEnabled;
			this.paymentsEnabled = paymentsEnabled;
		}

		/**
		 * The cast holds while only TransactionHistoryView instances are attached, as the
		 * MvpViewState<TransactionHistoryView> type requires.
		 */
		@Override
		public void apply(MvpView view) {
			((TransactionHistoryView)view).setButtonsEnabled(transactionsEnabled, paymentsEnabled);
		}
	}

	public class ShowTransactionsCommand extends ViewCommand {
		public final ArrayList<Transaction> transactions;

		ShowTransactionsCommand(ArrayList<Transaction> transactions) {
			super("showTransactions", AddToEndSingleStrategy.class);
			this.transactions = transactions;
		}

		@Override
		public void apply(MvpView view) {
			((TransactionHistoryView)view).showTransactions(transactions);
		}
	}

	public class ShowPaymentsCommand extends ViewCommand {
		public final ArrayList<DayStat> payments;

		ShowPaymentsCommand(ArrayList<DayStat> payments) {
			super("showPayments", AddToEndSingleStrategy.class);
			this.payments = payments;
		}

		@Override
		public void apply(MvpView view) {
			((TransactionHistoryView)view).showPayments(payments);
		}
	}
}
