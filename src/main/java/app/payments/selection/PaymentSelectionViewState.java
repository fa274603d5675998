/*
 * Relays payment selection screen updates from the presenter to each attached
 * PaymentSelectionView. Each method builds a command, hands it to beforeApply, returns early when
 * no view is attached, calls the same method on every attached view, then calls afterApply. The
 * list, the selection and the two hide calls use AddToEndSingleStrategy and are replayed to a view
 * that attaches later. The network error and the two option sheets use OneExecutionStateStrategy:
 * each is queued until it reaches a view once, then dropped.
 */
package app.payments.selection;

import app.data.mapper.ApiModels;
import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Hand-written in the form Moxy's compiler gives: each command follows its method's strategy.
 */
public class PaymentSelectionViewState extends MvpViewState<PaymentSelectionView> implements PaymentSelectionView {

    /**
     * The wildcard type matches the Kotlin List<PaymentMethod> parameter, which Java sees as
     * List<? extends PaymentMethod> since Kotlin's List is covariant.
     */
    @Override
    public void showPaymentMethods(List<? extends ApiModels.PaymentMethod> paymentMethodList) {
        ShowPaymentMethodsCommand command = new ShowPaymentMethodsCommand(paymentMethodList);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentSelectionView view : this.views) {
            view.showPaymentMethods(paymentMethodList);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void updateItem(int position) {
        UpdateItemCommand command = new UpdateItemCommand(position);
        // Only the newest selection stays queued. It is replayed before or after the list,
        // depending on which of the two was called last.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentSelectionView view : this.views) {
            view.updateItem(position);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideRefreshing() {
        // hideRefreshing and hideAddButton carry no arguments. Once called, each stays queued
        // after delivery, so a reattached view hides both again.
        HideRefreshingCommand command = new HideRefreshingCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentSelectionView view : this.views) {
            view.hideRefreshing();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideAddButton() {
        HideAddButtonCommand command = new HideAddButtonCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentSelectionView view : this.views) {
            view.hideAddButton();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        // If no view is attached, the error waits in the queue and is shown on the next attach.
        // afterApply is reached only after delivery, and there it removes the command.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentSelectionView view : this.views) {
            view.showNetworkError();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showPaymentMethodOptions(ApiModels.PaymentMethod paymentMethod) {
        ShowPaymentMethodOptionsCommand command = new ShowPaymentMethodOptionsCommand(paymentMethod);
        // The method captured here is the one the options sheet shows, even when the sheet is
        // delivered later to a newly attached view.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentSelectionView view : this.views) {
            view.showPaymentMethodOptions(paymentMethod);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDebtPaymentOptions(ApiModels.PaymentMethod paymentMethod) {
        // Debt payment options use a separate command but the same one-time delivery as
        // showPaymentMethodOptions.
        ShowDebtPaymentOptionsCommand command = new ShowDebtPaymentOptionsCommand(paymentMethod);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (PaymentSelectionView view : this.views) {
            view.showDebtPaymentOptions(paymentMethod);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowPaymentMethodsCommand extends ViewCommand<PaymentSelectionView> {
        public final List<? extends ApiModels.PaymentMethod> paymentMethodList;

        ShowPaymentMethodsCommand(List<? extends ApiModels.PaymentMethod> paymentMethodList) {
            super("showPaymentMethods", AddToEndSingleStrategy.class);
            this.paymentMethodList = paymentMethodList;
        }

        public void apply(PaymentSelectionView view) {
            view.showPaymentMethods(this.paymentMethodList);
        }
    }

    public class UpdateItemCommand extends ViewCommand<PaymentSelectionView> {
        public final int position;

        UpdateItemCommand(int position) {
            // AddToEndSingleStrategy.class makes beforeApply remove an earlier updateItem command
            // before queuing this one.
            super("updateItem", AddToEndSingleStrategy.class);
            this.position = position;
        }

        public void apply(PaymentSelectionView view) {
            view.updateItem(this.position);
        }
    }

    public class HideRefreshingCommand extends ViewCommand<PaymentSelectionView> {
        HideRefreshingCommand() {
            super("hideRefreshing", AddToEndSingleStrategy.class);
        }

        public void apply(PaymentSelectionView view) {
            view.hideRefreshing();
        }
    }

    public class HideAddButtonCommand extends ViewCommand<PaymentSelectionView> {
        HideAddButtonCommand() {
            super("hideAddButton", AddToEndSingleStrategy.class);
        }

        public void apply(PaymentSelectionView view) {
            view.hideAddButton();
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand<PaymentSelectionView> {
        ShowNetworkErrorCommand() {
            // OneExecutionStateStrategy.class makes afterApply drop this command once a view has
            // run it, so it is not shown twice.
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        public void apply(PaymentSelectionView view) {
            view.showNetworkError();
        }
    }

    public class ShowPaymentMethodOptionsCommand extends ViewCommand<PaymentSelectionView> {
        public final ApiModels.PaymentMethod paymentMethod;

        ShowPaymentMethodOptionsCommand(ApiModels.PaymentMethod paymentMethod) {
            super("showPaymentMethodOptions", OneExecutionStateStrategy.class);
            this.paymentMethod = paymentMethod;
        }

        /**
         * The queue calls apply when it replays a kept command on a view that attaches later.
         */
        public void apply(PaymentSelectionView view) {
            view.showPaymentMethodOptions(this.paymentMethod);
        }
    }

    public class ShowDebtPaymentOptionsCommand extends ViewCommand<PaymentSelectionView> {
        public final ApiModels.PaymentMethod paymentMethod;

        ShowDebtPaymentOptionsCommand(ApiModels.PaymentMethod paymentMethod) {
            super("showDebtPaymentOptions", OneExecutionStateStrategy.class);
            this.paymentMethod = paymentMethod;
        }

        public void apply(PaymentSelectionView view) {
            view.showDebtPaymentOptions(this.paymentMethod);
        }
    }
}
