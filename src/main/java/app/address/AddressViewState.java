/*
 * Queues OrderStatusView calls as Moxy view commands and forwards them to every attached view, so
 * a view attached later can have them replayed. Each interface method wraps its argument in a
 * command, passes it to viewCommands.beforeApply so the strategy can queue it, calls the same
 * method on each attached view, and then calls afterApply. Every command here uses
 * AddToEndSingleStrategy, so the queue keeps only the newest command of each class. Each command's
 * apply replays the interface method that created it.
 */
package app.address;

import app.model2.ClientAddress;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class AddressViewState extends MvpViewState<OrderStatusView> implements OrderStatusView {
    @Override
    public void showLoader() {
        // beforeApply runs before the view check, so the command is queued even when no view is
        // attached; a view attached later receives it through apply.
        ShowSuccessSaveCommand command = new ShowSuccessSaveCommand();
        this.viewCommands.beforeApply(command);

        // With no view attached, the method returns after queuing and skips afterApply; the queued
        // command is the only way the call reaches a view.
        if (this.hasNotView()) {
            return;
        }

        for (OrderStatusView view : this.views) {
            view.showLoader();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String name) {
        // The name is captured in the command so that a view attached later is shown the same
        // value.
        ShowAddressNameCommand command = new ShowAddressNameCommand(name);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (OrderStatusView view : this.views) {
            view.showMessage(name);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideLoader() {
        HideAddButtonCommand command = new HideAddButtonCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (OrderStatusView view : this.views) {
            view.hideLoader();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showOrder(ClientAddress.Details details) {
        // The details object is held by the command until it is replaced by a newer showOrder
        // call.
        SetAddressDetailsCommand command = new SetAddressDetailsCommand(details);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (OrderStatusView view : this.views) {
            view.showOrder(details);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (OrderStatusView view : this.views) {
            view.showError();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Carries the tag showSuccessSaveMyAddress; apply replays showLoader, and
     * AddToEndSingleStrategy removes any earlier instance so at most one is replayed.
     */
    public class ShowSuccessSaveCommand extends ViewCommand<OrderStatusView> {
        ShowSuccessSaveCommand() {
            super("showSuccessSaveMyAddress", AddToEndSingleStrategy.class);
        }

        public void apply(OrderStatusView view) {
            view.showLoader();
        }
    }

    public class SetAddressDetailsCommand extends ViewCommand<OrderStatusView> {
        /**
         * The details passed to showOrder, kept so that apply can hand the same object to a view
         * attached later.
         */
        public final ClientAddress.Details addressDetails;

        SetAddressDetailsCommand(ClientAddress.Details details) {
            super("setAddressDetails", AddToEndSingleStrategy.class);
            this.addressDetails = details;
        }

        public void apply(OrderStatusView view) {
            view.showOrder(this.addressDetails);

        }
    }

    /**
     * Carries the tag hideAddToMyAddressButton; apply replays hideLoader, and only the newest
     * instance stays queued.
     */
    public class HideAddButtonCommand extends ViewCommand<OrderStatusView> {
        HideAddButtonCommand() {
            super("hideAddToMyAddressButton", AddToEndSingleStrategy.class);
        }

        public void apply(OrderStatusView view) {
            view.hideLoader();
        }
    }


    public class ShowAddressNameCommand extends ViewCommand<OrderStatusView> {
        /**
         * The name passed to showMessage, replayed unchanged by apply.
         */
        public final String addressName;

        ShowAddressNameCommand(String name) {
            super("showAddressName", AddToEndSingleStrategy.class);
            this.addressName = name;
        }

        public void apply(OrderStatusView view) {
            view.showMessage(this.addressName);
        }
    }

    /**
     * Carries the tag hideKeyboard; apply replays showError, so a view attaching later still
     * receives the most recent error call.
     */
    public class HideKeyboardCommand extends ViewCommand<OrderStatusView> {
        HideKeyboardCommand() {
            super("hideKeyboard", AddToEndSingleStrategy.class);
        }

        public void apply(OrderStatusView view) {
            view.showError();
        }
    }

}
