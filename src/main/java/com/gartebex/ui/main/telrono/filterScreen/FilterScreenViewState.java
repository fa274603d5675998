/*
 * Records each call on the filter screen's view interface as a command object and forwards it to
 * every attached view, so a presenter can call the view even when no view is attached. Each
 * interface method builds its command and passes it to beforeApply, where the command queue
 * applies that command's strategy. It then returns early if no view is attached; otherwise it
 * calls the same method on each view and then calls afterApply. The nested command classes hold
 * the call's arguments and replay them through apply when saved commands are re-applied to a newly
 * attached view. The strategy class each command passes to its super constructor decides whether a
 * call is saved for replay, replaced by a newer call, kept for one delivery or dropped.
 */
package com.gartebex.ui.main.telrono.filterScreen;

import app.telrono.filter.FilterViewState;
import app.model2.NamedItem;
import app.model2.RideOrder;
import app.model2.TripRequest;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The type parameter fixes the views in this.views as FilterScreenView instances, which is what
 * makes the cast in every nested apply method hold.
 */
public class FilterScreenViewState extends MvpViewState<FilterScreenView> implements FilterScreenView {

    @Override
    public void setTimeInFilter(FilterViewState filter) {
        SetTimeInFilterCommand command = new SetTimeInFilterCommand(filter);
        // beforeApply runs before the attached-view check, so an AddToEndSingle command is stored
        // even while no view is attached. For example, calls with filters F1 and then F2 while
        // detached leave only the F2 command, and that is what a newly attached view receives.
        viewCommands.beforeApply(command);

        // With no view attached the method returns before afterApply, so a command that the
        // strategy queued stays queued until a view attaches and the saved commands are replayed.
        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.setTimeInFilter(filter);
        }

        // afterApply is where a strategy may drop a command after it has been delivered; the
        // AddToEndSingle strategy used for this command leaves it saved for views that attach
        // later.
        viewCommands.afterApply(command);

    }

    @Override
    public void showOriginAddressPicker() {
        // The Skip strategy keeps nothing, so a picker request made while no view is attached is
        // lost rather than opened when a view attaches.
        ShowOriginAddressPickerCommand command = new ShowOriginAddressPickerCommand();
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.showOriginAddressPicker();
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void setDestinationAddressInFilter(FilterViewState filter) {
        SetDestinationAddressInFilterCommand command = new SetDestinationAddressInFilterCommand(filter);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.setDestinationAddressInFilter(filter);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void setOriginAddressInFilter(FilterViewState filter) {
        SetOriginAddressInFilterCommand command = new SetOriginAddressInFilterCommand(filter);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.setOriginAddressInFilter(filter);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void showOriginAddressEmptyState(AddressPickerState state) {
        // The show and hide empty-state commands are different classes, so the queue keeps the
        // latest of each, and replay follows the order of those latest calls.
        ShowOriginAddressEmptyStateCommand command = new ShowOriginAddressEmptyStateCommand(state);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.showOriginAddressEmptyState(state);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void setDayInFilter(FilterViewState filter) {
        SetDayInFilterCommand command = new SetDayInFilterCommand(filter);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.setDayInFilter(filter);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void hideOriginAddressEmptyState() {
        // Worked order: show then hide leaves the queue as [show, hide], so replay ends hidden.
        // Hide then show leaves [hide, show], so replay ends shown.
        HideOriginAddressEmptyStateCommand command = new HideOriginAddressEmptyStateCommand();
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.hideOriginAddressEmptyState();
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void setTagsInFilter(FilterViewState filter) {
        SetTagsInFilterCommand command = new SetTagsInFilterCommand(filter);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.setTagsInFilter(filter);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void setCurrencySign(String currencySign) {
        // Skip strategy: a view that attaches after this call does not get the currency sign from
        // it, so the sign has to be sent again once a view is present.
        SetCurrencySignCommand command = new SetCurrencySignCommand(currencySign);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.setCurrencySign(currencySign);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void clearDriversTickets() {
        // Skip strategy: clearing tickets while no view is attached does nothing, and an earlier
        // queued ticket insert is still replayed.
        ClearDriversTicketsCommand command = new ClearDriversTicketsCommand();
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.clearDriversTickets();
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void clearOriginAddresses() {
        // This clear is saved with AddToEndSingle, like the origin insert, so a reattached view
        // replays the latest clear and insert in the order they were last called.
        ClearOriginAddressesCommand command = new ClearOriginAddressesCommand();
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.clearOriginAddresses();
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void insertDestinationAddresses(List<NamedItem> addresses) {
        // Skip strategy: destination addresses sent while no view is attached never reach a later
        // view, unlike origin addresses, which are saved.
        InsertDestinationAddressesCommand command = new InsertDestinationAddressesCommand(addresses);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.insertDestinationAddresses(addresses);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void clearDestinationAddresses() {
        // Skip strategy: unlike the origin clear, this clear is not saved for replay.
        ClearDestinationAddressesCommand command = new ClearDestinationAddressesCommand();
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.clearDestinationAddresses();
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void insertOriginAddresses(List<NamedItem> addresses) {
        // Only the latest origin insert is kept; an earlier list is dropped from the queue rather
        // than merged with the new one.
        InsertOriginAddressesCommand command = new InsertOriginAddressesCommand(addresses);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.insertOriginAddresses(addresses);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void showTagsPicker(String tags) {
        ShowTagsPickerCommand command = new ShowTagsPickerCommand(tags);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.showTagsPicker(tags);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void showTimePicker(int hour, int minute) {
        // hour and minute are stored in the command, but with the Skip strategy they reach views
        // only if one is attached at the time of the call.
        ShowTimePickerCommand command = new ShowTimePickerCommand(hour, minute);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.showTimePicker(hour, minute);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void showDayPicker(int year, int month, int day) {
        ShowDayPickerCommand command = new ShowDayPickerCommand(year, month, day);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.showDayPicker(year, month, day);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void callToDriver(String phoneNumber) {
        // Skip strategy: the call request is delivered only to views attached now and is never
        // repeated when a view attaches later.
        CallToDriverCommand command = new CallToDriverCommand(phoneNumber);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.callToDriver(phoneNumber);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void showDriverTicket(RideOrder ticket, String message) {
        // The ticket and message travel together in one command and reach only the views attached
        // at the time of the call.
        ShowDriverTicketCommand command = new ShowDriverTicketCommand(ticket, message);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.showDriverTicket(ticket, message);
        }

        viewCommands.afterApply(command);

    }

    @Override
    public void insertDriversTickets(List<TripRequest> tickets) {
        // OneExecutionState strategy: while no view is attached the command waits in the queue and
        // is delivered once when a view attaches. afterApply then removes it, so attaching again
        // does not insert the same tickets a second time.
        InsertDriversTicketsCommand command = new InsertDriversTicketsCommand(tickets);
        viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }
        for (FilterScreenView view : this.views) {
            view.insertDriversTickets(tickets);
        }

        viewCommands.afterApply(command);

    }

    /**
     * The string passed to super names the view method, and the strategy class tells the queue how
     * to handle this command; apply re-issues the call on the view being restored.
     */
    public class ShowOriginAddressPickerCommand extends ViewCommand {

        ShowOriginAddressPickerCommand() {
            super("showOriginAddressPicker", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).showOriginAddressPicker();
        }
    }

    public class HideOriginAddressEmptyStateCommand extends ViewCommand {

        HideOriginAddressEmptyStateCommand() {
            super("hideOriginAddressEmptyState", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).hideOriginAddressEmptyState();
        }
    }

    public class ShowOriginAddressEmptyStateCommand extends ViewCommand {

        /**
         * Argument captured at call time and passed unchanged to the view on every replay.
         */
        public final AddressPickerState state;

        ShowOriginAddressEmptyStateCommand(AddressPickerState state) {
            super("showOriginAddressEmptyState", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).showOriginAddressEmptyState(state);
        }
    }

    public class ShowTagsPickerCommand extends ViewCommand {

        public final String tags;

        /**
         * The tags string is handed to the view as is; nothing here parses or checks it.
         */
        ShowTagsPickerCommand(String tags) {
            super("showTagsPicker", SkipStrategy.class);
            this.tags = tags;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).showTagsPicker(tags);
        }
    }

    public class ShowDayPickerCommand extends ViewCommand {

        /**
         * Date parts are stored as given and passed straight to showDayPicker; no range check is
         * made here.
         */
        public final int year;
        public final int month;
        public final int day;

        ShowDayPickerCommand(int year, int month, int day) {
            super("showDayPicker", SkipStrategy.class);
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).showDayPicker(year, month, day);
        }
    }

    public class ShowTimePickerCommand extends ViewCommand {

        public final int hour;
        public final int minute;

        ShowTimePickerCommand(int hour, int minute) {
            super("showTimePicker", SkipStrategy.class);
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).showTimePicker(hour, minute);
        }
    }

    public class CallToDriverCommand extends ViewCommand {

        /**
         * Held only for the delivery to the views attached at call time, because the Skip strategy
         * never stores this command.
         */
        public final String phoneNumber;

        CallToDriverCommand(String phoneNumber) {
            super("callToDriver", SkipStrategy.class);
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).callToDriver(phoneNumber);
        }
    }

    public class ShowDriverTicketCommand extends ViewCommand {

        /**
         * Both values come from the single showDriverTicket call and are applied together.
         */
        public final RideOrder ticket;
        public final String message;

        ShowDriverTicketCommand(RideOrder ticket, String message) {
            super("showDriverTicket", SkipStrategy.class);
            this.ticket = ticket;
            this.message = message;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).showDriverTicket(ticket, message);
        }
    }

    public class ClearDriversTicketsCommand extends ViewCommand {

        ClearDriversTicketsCommand() {
            super("clearDriversTickets", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).clearDriversTickets();
        }
    }

    public class SetCurrencySignCommand extends ViewCommand {

        /**
         * Captured but never replayed, because the Skip strategy keeps nothing.
         */
        public final String currencySign;

        SetCurrencySignCommand(String currencySign) {
            super("setCurrencySign", SkipStrategy.class);
            this.currencySign = currencySign;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).setCurrencySign(currencySign);
        }
    }

    public class InsertDriversTicketsCommand extends ViewCommand {

        /**
         * The list reference is stored without a copy, so changes made to that list after the call
         * and before delivery are what a later-attached view sees.
         */
        public final List<TripRequest> tickets;

        InsertDriversTicketsCommand(List<TripRequest> tickets) {
            // This is the only command in the class that uses the OneExecutionState strategy.
            super("insertDriversTickets", OneExecutionStateStrategy.class);
            this.tickets = tickets;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).insertDriversTickets(tickets);
        }
    }

    public class SetTagsInFilterCommand extends ViewCommand {

        /**
         * The whole filter state is stored, so the replayed call hands the view the same filter
         * object that was passed in.
         */
        public final FilterViewState filter;

        SetTagsInFilterCommand(FilterViewState filter) {
            super("setTagsInFilter", AddToEndSingleStrategy.class);
            this.filter = filter;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).setTagsInFilter(filter);
        }
    }

    public class SetDayInFilterCommand extends ViewCommand {

        /**
         * AddToEndSingle removes an earlier day command before adding this one, so the queue holds
         * at most one of them.
         */
        public final FilterViewState filter;

        SetDayInFilterCommand(FilterViewState filter) {
            super("setDayInFilter", AddToEndSingleStrategy.class);
            this.filter = filter;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).setDayInFilter(filter);
        }
    }

    public class SetTimeInFilterCommand extends ViewCommand {

        /**
         * Kept until a newer time command replaces it, and reapplied to each view that attaches in
         * between.
         */
        public final FilterViewState filter;

        SetTimeInFilterCommand(FilterViewState filter) {
            super("setTimeInFilter", AddToEndSingleStrategy.class);
            this.filter = filter;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).setTimeInFilter(filter);
        }
    }

    public class SetDestinationAddressInFilterCommand extends ViewCommand {

        /**
         * The newest destination filter replaces any older one held in the queue.
         */
        public final FilterViewState filter;

        SetDestinationAddressInFilterCommand(FilterViewState filter) {
            super("setDestinationAddressInFilter", AddToEndSingleStrategy.class);
            this.filter = filter;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).setDestinationAddressInFilter(filter);
        }
    }

    public class ClearDestinationAddressesCommand extends ViewCommand {

        ClearDestinationAddressesCommand() {
            // Skip strategy: clearing destination addresses while no view is attached does
            // nothing, and a view that attaches later does not receive it.
            super("clearDestinationAddresses", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).clearDestinationAddresses();
        }
    }

    public class InsertDestinationAddressesCommand extends ViewCommand {

        public final List<NamedItem> addresses;

        /**
         * The list reference is passed to the views attached at call time and then released,
         * because the Skip strategy does not store the command.
         */
        InsertDestinationAddressesCommand(List<NamedItem> addresses) {
            super("insertDestinationAddresses", SkipStrategy.class);
            this.addresses = addresses;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).insertDestinationAddresses(addresses);
        }
    }

    public class SetOriginAddressInFilterCommand extends ViewCommand {

        public final FilterViewState filter;

        SetOriginAddressInFilterCommand(FilterViewState filter) {
            // The newest origin filter replaces any older one held in the queue.
            super("setOriginAddressInFilter", AddToEndSingleStrategy.class);
            this.filter = filter;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).setOriginAddressInFilter(filter);
        }
    }

    public class ClearOriginAddressesCommand extends ViewCommand {

        ClearOriginAddressesCommand() {
            // Worked queue trace: clear gives [C]; insert A gives [C, IA]; clear gives [IA, C];
            // insert B gives [C, IB]. Replay then clears and inserts B.
            super("clearOriginAddresses", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).clearOriginAddresses();
        }
    }

    public class InsertOriginAddressesCommand extends ViewCommand {

        public final List<NamedItem> addresses;

        /**
         * The stored list reference is what a later-attached view receives, so a list changed
         * after this call is replayed as it stands then.
         */
        InsertOriginAddressesCommand(List<NamedItem> addresses) {
            super("insertOriginAddresses", AddToEndSingleStrategy.class);
            this.addresses = addresses;
        }

        @Override
        public void apply(MvpView view) {
            ((FilterScreenView) view).insertOriginAddresses(addresses);
        }
    }
}
