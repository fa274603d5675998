/*
 * Forwards showAddresses to the attached views and records it as a command that Moxy can replay.
 * The command carries every argument, so a replay repeats the call exactly.
 */
package destinations;

import app.model2.Address2;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Moxy view state for DestinationAddressesView: each call is handed to the strategy, then to every attached
 * view; the strategy decides what a view attached later gets replayed.
 */
public class DestinationAddressesViewState extends MvpViewState<DestinationAddressesView> implements DestinationAddressesView {

    @Override
    public void showAddresses(List<Address2> addresses, boolean editable, boolean modeTimeSlot) {
        ShowAddressesCommand command = new ShowAddressesCommand(addresses, editable, modeTimeSlot);
        // AddToEndSingleStrategy removes any earlier ShowAddressesCommand and appends this one, so
        // only the latest list and flags are replayed.
        viewCommands.beforeApply(command);

        // With no view attached the command is already stored, so returning here still lets the
        // next view get it.
        if (hasNotView()) {
            return;
        }

        for (DestinationAddressesView view : views) {
            view.showAddresses(addresses, editable, modeTimeSlot);
        }
        viewCommands.afterApply(command);
    }

    public class ShowAddressesCommand extends ViewCommand<DestinationAddressesView> {
        /**
         * Holds the caller's list itself, not a copy, so changes made to that list later appear on
         * replay.
         */
        public final List<Address2> addresses;
        public final boolean editable;
        public final boolean modeTimeSlot;

        ShowAddressesCommand(List<Address2> addresses, boolean editable, boolean modeTimeSlot) {
            super("showAddresses", AddToEndSingleStrategy.class);
            this.addresses = addresses;
            this.editable = editable;
            this.modeTimeSlot = modeTimeSlot;
        }

        @Override
        public void apply(DestinationAddressesView view) {
            view.showAddresses(addresses, editable, modeTimeSlot);
        }
    }
}
