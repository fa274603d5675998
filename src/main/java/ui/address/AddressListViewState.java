/*
 * Forwards address lists from a presenter to every attached AddressListView through Moxy's
 * view-state queue. showListAddress records a command with beforeApply, returns early if no view
 * is attached, and otherwise calls each view and then afterApply.
 */
package ui.address;

import app.model2.ClientAddress;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class AddressListViewState extends MvpViewState<AddressListView> implements AddressListView {

    @Override
    public void showListAddress(List<ClientAddress> addresses, boolean showAll) {
        ShowAddressListCommand command = new ShowAddressListCommand(addresses, showAll);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddressListView view : views) {
            view.showListAddress(addresses, showAll);
        }
        viewCommands.afterApply(command);
    }

    public class ShowAddressListCommand extends ViewCommand<AddressListView> {
        public final List<ClientAddress> addresses;
        public final boolean showAll;

        ShowAddressListCommand(List<ClientAddress> addresses, boolean showAll) {
            // SkipStrategy stores nothing in the queue, so a list sent while no view is attached
            // is dropped, and a view that attaches later gets no replay of it.
            super("showListAddress", SkipStrategy.class);
            this.addresses = addresses;
            this.showAll = showAll;
        }

        @Override
        public void apply(AddressListView view) {
            view.showListAddress(addresses, showAll);
        }
    }
}
