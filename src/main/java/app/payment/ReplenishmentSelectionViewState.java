/*
 * Relays payment method list, selection, balance, keyboard and loading updates from the presenter
 * to each attached PaymentView. Each method wraps its arguments in a command, lets beforeApply
 * place it in the queue, returns early when no view is attached, calls the same method on every
 * attached view, then calls afterApply. All six commands use AddToEndSingleStrategy, so the queue
 * holds at most one command of each kind, the latest. A view that attaches later gets them
 * replayed in the order they were last called.
 */
package app.payment;

import app.data.mapper.ApiModels;
import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Hand-written in the form Moxy's compiler gives: each command follows its method's strategy.
 */
public class ReplenishmentSelectionViewState extends MvpViewState<PaymentView> implements PaymentView {

    /**
     * The wildcard type matches a Kotlin List<PaymentMethod> parameter, which Java sees as List<?
     * extends PaymentMethod> because Kotlin's List is covariant.
     */
    @Override
    public void showPaymentMethods(List<? extends ApiModels.PaymentMethod> paymentMethods) {
        ShowPaymentMethodsCommand command = new ShowPaymentMethodsCommand(paymentMethods);
        // A repeated call replaces the queued list, so a reattached view is given only the newest
        // one.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentView view : this.views) {
            view.showPaymentMethods(paymentMethods);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void selectMethod(int position) {
        SelectMethodCommand command = new SelectMethodCommand(position);
        // Selection is queued apart from the list, so a later showPaymentMethods does not remove a
        // queued selectMethod. Both are replayed, in the order they were last called.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentView view : this.views) {
            view.selectMethod(position);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showBalance(float balance) {
        // The balance is a float and is passed on as given, with no rounding or formatting here.
        ShowBalanceCommand command = new ShowBalanceCommand(balance);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentView view : this.views) {
            view.showBalance(balance);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentView view : this.views) {
            view.hideKeyboard();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        // Like every command here, showLoading stays in the queue after delivery and is replayed
        // to a view that attaches later; only another showLoading call replaces it.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentView view : this.views) {
            view.showLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showAddMethod() {
        ShowAddMethodCommand command = new ShowAddMethodCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentView view : this.views) {
            view.showAddMethod();
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowPaymentMethodsCommand extends ViewCommand<PaymentView> {
        public final List<? extends ApiModels.PaymentMethod> paymentMethods;

        ShowPaymentMethodsCommand(List<? extends ApiModels.PaymentMethod> paymentMethods) {
            // The tag names the interface method; AddToEndSingleStrategy.class tells the queue to
            // drop an earlier command of this kind before adding this one.
            super("showPaymentMethods", AddToEndSingleStrategy.class);
            this.paymentMethods = paymentMethods;
        }

        /**
         * The queue calls apply when it replays this command on a newly attached view.
         */
        public void apply(PaymentView view) {
            view.showPaymentMethods(this.paymentMethods);
        }
    }

    public class SelectMethodCommand extends ViewCommand<PaymentView> {
        public final int position;

        SelectMethodCommand(int position) {
            super("selectMethod", AddToEndSingleStrategy.class);
            this.position = position;
        }

        public void apply(PaymentView view) {
            view.selectMethod(this.position);
        }
    }

    public class ShowBalanceCommand extends ViewCommand<PaymentView> {
        public final float balance;

        ShowBalanceCommand(float balance) {
            super("showBalance", AddToEndSingleStrategy.class);
            this.balance = balance;
        }

        public void apply(PaymentView view) {
            view.showBalance(this.balance);
        }
    }

    public class HideKeyboardCommand extends ViewCommand<PaymentView> {
        HideKeyboardCommand() {
            super("hideKeyboard", AddToEndSingleStrategy.class);
        }

        public void apply(PaymentView view) {
            view.hideKeyboard();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<PaymentView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        public void apply(PaymentView view) {
            view.showLoading();
        }
    }

    public class ShowAddMethodCommand extends ViewCommand<PaymentView> {
        ShowAddMethodCommand() {
            super("showAddMethod", AddToEndSingleStrategy.class);
        }

        public void apply(PaymentView view) {
            view.showAddMethod();
        }
    }
}
