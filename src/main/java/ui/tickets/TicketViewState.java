/*
 * Implements TelronoCreateTicketView as a Moxy view state between a presenter and its attached
 * views. Each method wraps its arguments in a nested ViewCommand, passes it to
 * viewCommands.beforeApply, forwards the call to every attached view and then calls afterApply.
 * The strategy each command names decides what happens with no view attached: SkipStrategy
 * commands are dropped, while OneExecutionStateStrategy commands (time, day, tags, origin and
 * destination address) wait in the queue and are applied once to the next view through their apply
 * method.
 */
package ui.tickets;

import app.model2.NamedItem;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The views collection and the viewCommands queue come from MvpViewState; this class only builds
 * commands and fans the calls out to views.
 */
public class TicketViewState extends MvpViewState<TelronoCreateTicketView> implements TelronoCreateTicketView {
    @Override
    public void readyForCreateTicket() {
        ReadyForCreateTicketCommand readyForCreateTicketCommand = new ReadyForCreateTicketCommand();
        // beforeApply runs before the view check so the strategy can queue the command even when
        // no view is attached to receive it.
        this.viewCommands.beforeApply(readyForCreateTicketCommand);
        // With no view attached the method returns without afterApply, which leaves any queued
        // command waiting for the next view.
        if (hasNotView()) {
            return;
        }
        // Every attached view receives the same call, in the collection's iteration order.
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TelronoCreateTicketView) it.next()).readyForCreateTicket();
        }
        // afterApply runs only after every view has handled the call; the methods below repeat
        // this same sequence.
        this.viewCommands.afterApply(readyForCreateTicketCommand);
    }

    /**
     * Same sequence as readyForCreateTicket; with SkipStrategy a clear issued while no view is
     * attached is lost rather than replayed later.
     */
    @Override
    public void clearOriginAddresses() {
        ClearOriginAddressesCommand clearOriginAddressesCommand = new ClearOriginAddressesCommand();
        this.viewCommands.beforeApply(clearOriginAddressesCommand);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TelronoCreateTicketView) it.next()).clearOriginAddresses();
        }
        this.viewCommands.afterApply(clearOriginAddressesCommand);
    }

    /**
     * The command holds the caller's list reference, not a copy, and that same list is passed to
     * each view.
     */
    @Override
    public void insertDestinationAddresses(List<NamedItem> list) {
        InsertDestinationAddressesCommand insertDestinationAddressesCommand = new InsertDestinationAddressesCommand(list);
        this.viewCommands.beforeApply(insertDestinationAddressesCommand);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TelronoCreateTicketView) it.next()).insertDestinationAddresses(list);
        }
        this.viewCommands.afterApply(insertDestinationAddressesCommand);
    }

    /**
     * Clears the destination list on attached views only; like the origin clear it is not kept for
     * views attaching later.
     */
    @Override
    public void clearDestinationAddresses() {
        ClearDestinationAddressesCommand clearDestinationAddressesCommand = new ClearDestinationAddressesCommand();
        this.viewCommands.beforeApply(clearDestinationAddressesCommand);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TelronoCreateTicketView) it.next()).clearDestinationAddresses();
        }
        this.viewCommands.afterApply(clearDestinationAddressesCommand);
    }

    /**
     * Mirrors insertDestinationAddresses for the origin list, with the same list handed to every
     * view.
     */
    @Override
    public void insertOriginAddresses(List<NamedItem> list) {
        InsertOriginAddressesCommand insertOriginAddressesCommand = new InsertOriginAddressesCommand(list);
        this.viewCommands.beforeApply(insertOriginAddressesCommand);
        if (hasNotView()) {
            return;
        }
        Iterator it = this.views.iterator();
        while (it.hasNext()) {
            ((TelronoCreateTicketView) it.next()).insertOriginAddresses(list);
        }
        this.viewCommands.afterApply(insertOriginAddressesCommand);
    }

    /**
     * The picker with the given hour and minute is a SkipStrategy command, so it only opens on
     * views attached at call time.
     */
    @Override
    public void showTimePicker(int hour, int minute) {
        ShowTimePickerCommand showTimePickerCommand = new ShowTimePickerCommand(hour, minute);
        this.viewCommands.beforeApply(showTimePickerCommand);
        if (hasNotView()) {
            return;
        }
        // A for-each over the views from here on, equivalent to the explicit Iterator loops above.
        for (TelronoCreateTicketView view : this.views) {
            view.showTimePicker(hour, minute);
        }
        this.viewCommands.afterApply(showTimePickerCommand);
    }

    /**
     * One of the OneExecutionStateStrategy setters: if no view is attached the time string stays
     * queued and is applied once when a view attaches.
     */
    @Override
    public void setTimeForTicket(String time) {
        SetTimeForTicketCommand setTimeForTicketCommand = new SetTimeForTicketCommand(time);
        this.viewCommands.beforeApply(setTimeForTicketCommand);
        if (hasNotView()) {
            return;
        }
        for (TelronoCreateTicketView view : this.views) {
            view.setTimeForTicket(time);
        }
        this.viewCommands.afterApply(setTimeForTicketCommand);
    }

    /**
     * Year, month and day are passed through unchanged in that order; the command stores them as
     * separate fields.
     */
    @Override
    public void showDayPicker(int year, int month, int day) {
        ShowDayPickerCommand showDayPickerCommand = new ShowDayPickerCommand(year, month, day);
        this.viewCommands.beforeApply(showDayPickerCommand);
        if (hasNotView()) {
            return;
        }
        for (TelronoCreateTicketView view : this.views) {
            view.showDayPicker(year, month, day);
        }
        this.viewCommands.afterApply(showDayPickerCommand);
    }

    /**
     * Queued under OneExecutionStateStrategy like setTimeForTicket, so a destination address set
     * before a view attaches still reaches it once.
     */
    @Override
    public void setDestinationAddressForTicket(String destinationAddress) {
        SetDestinationAddressForTicketCommand setDestinationAddressForTicketCommand = new SetDestinationAddressForTicketCommand(destinationAddress);
        this.viewCommands.beforeApply(setDestinationAddressForTicketCommand);
        if (hasNotView()) {
            return;
        }
        for (TelronoCreateTicketView view : this.views) {
            view.setDestinationAddressForTicket(destinationAddress);
        }
        this.viewCommands.afterApply(setDestinationAddressForTicketCommand);
    }

    /**
     * Uses SkipStrategy, unlike the address, time, day and tags setters, so a comment set with no
     * view attached never reaches a view.
     */
    @Override
    public void setCommentForTicket(String comment) {
        SetCommentForTicketCommand setCommentForTicketCommand = new SetCommentForTicketCommand(comment);
        this.viewCommands.beforeApply(setCommentForTicketCommand);
        if (hasNotView()) {
            return;
        }
        for (TelronoCreateTicketView view : this.views) {
            view.setCommentForTicket(comment);
        }
        this.viewCommands.afterApply(setCommentForTicketCommand);
    }

    /**
     * The tags string is a OneExecutionStateStrategy command: kept until a view attaches, applied
     * once, then discarded.
     */
    @Override
    public void setTagsForTicket(String tagsForTicket) {
        SetTagsForTicketCommand setTagsForTicketCommand = new SetTagsForTicketCommand(tagsForTicket);
        this.viewCommands.beforeApply(setTagsForTicketCommand);
        if (hasNotView()) {
            return;
        }
        for (TelronoCreateTicketView view : this.views) {
            view.setTagsForTicket(tagsForTicket);
        }
        this.viewCommands.afterApply(setTagsForTicketCommand);
    }

    /**
     * The second argument arrives as timeInMillis and is stored in the command's ticketIndex
     * field; both ints pass through unchanged.
     */
    @Override
    public void setDayForTicket(int day, int timeInMillis) {
        SetDayForTicketCommand setDayForTicketCommand = new SetDayForTicketCommand(day, timeInMillis);
        this.viewCommands.beforeApply(setDayForTicketCommand);
        if (hasNotView()) {
            return;
        }
        for (TelronoCreateTicketView view : this.views) {
            view.setDayForTicket(day, timeInMillis);
        }
        this.viewCommands.afterApply(setDayForTicketCommand);
    }

    /**
     * Price goes out here as a preformatted string, while showPriceDialog takes a BigDecimal; this
     * setter uses SkipStrategy.
     */
    @Override
    public void setPriceForTicket(String priceForm) {
        SetPriceForTicketCommand setPriceForTicketCommand = new SetPriceForTicketCommand(priceForm);
        this.viewCommands.beforeApply(setPriceForTicketCommand);
        if (hasNotView()) {
            return;
        }
        for (TelronoCreateTicketView view : this.views) {
            view.setPriceForTicket(priceForm);
        }
        this.viewCommands.afterApply(setPriceForTicketCommand);
    }

    /**
     * Origin counterpart of setDestinationAddressForTicket, with the same
     * OneExecutionStateStrategy queuing.
     */
    @Override
    public void setOriginAddressForTicket(String originAddress) {
        SetOriginAddressForTicketCommand setOriginAddressForTicketCommand = new SetOriginAddressForTicketCommand(originAddress);
        this.viewCommands.beforeApply(setOriginAddressForTicketCommand);
        if (hasNotView()) {
            return;
        }
        for (TelronoCreateTicketView view : this.views) {
            view.setOriginAddressForTicket(originAddress);
        }
        this.viewCommands.afterApply(setOriginAddressForTicketCommand);
    }

    /**
     * The dialog commands, this one included, use SkipStrategy, so a dialog requested while no
     * view is attached never opens later.
     */
    @Override
    public void showTagsDialog(String text) {
        ShowTagsDialogCommand showTagsDialogCommand = new ShowTagsDialogCommand(text);
        this.viewCommands.beforeApply(showTagsDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (TelronoCreateTicketView view : this.views) {
            view.showTagsDialog(text);
        }
        this.viewCommands.afterApply(showTagsDialogCommand);
    }

    /**
     * The BigDecimal is passed to each view unchanged.
     */
    @Override
    public void showPriceDialog(BigDecimal price) {
        ShowPriceDialogCommand showPriceDialogCommand = new ShowPriceDialogCommand(price);
        this.viewCommands.beforeApply(showPriceDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (TelronoCreateTicketView view : this.views) {
            view.showPriceDialog(price);
        }
        this.viewCommands.afterApply(showPriceDialogCommand);
    }

    /**
     * The comment dialog text goes straight to every attached view and is not kept after the call
     * returns.
     */
    @Override
    public void showCommentDialog(String text) {
        ShowCommentDialogCommand showCommentDialogCommand = new ShowCommentDialogCommand(text);
        this.viewCommands.beforeApply(showCommentDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (TelronoCreateTicketView view : this.views) {
            view.showCommentDialog(text);
        }
        this.viewCommands.afterApply(showCommentDialogCommand);
    }

    /**
     * Each nested command records one call: the super call gives a tag equal to the view method
     * name plus a strategy class, and apply replays the call on a single view.
     */
    public class ReadyForCreateTicketCommand extends ViewCommand<TelronoCreateTicketView> {
        /**
         * Package-private constructor, so only this view state creates commands.
         */
        ReadyForCreateTicketCommand() {
            super("readyForCreateTicket", SkipStrategy.class);
        }

        public void apply(TelronoCreateTicketView view) {
            view.readyForCreateTicket();
        }
    }

    public class ClearOriginAddressesCommand extends ViewCommand<TelronoCreateTicketView> {
        ClearOriginAddressesCommand() {
            super("clearOriginAddresses", SkipStrategy.class);
        }

        public void apply(TelronoCreateTicketView view) {
            view.clearOriginAddresses();
        }
    }

    public class InsertOriginAddressesCommand extends ViewCommand<TelronoCreateTicketView> {
        /**
         * Shares the list object given to insertOriginAddresses.
         */
        public final List<NamedItem> items;

        InsertOriginAddressesCommand(List<NamedItem> items) {
            super("insertOriginAddresses", SkipStrategy.class);
            this.items = items;
        }

        public void apply(TelronoCreateTicketView view) {
            view.insertOriginAddresses(this.items);
        }
    }

    public class ClearDestinationAddressesCommand extends ViewCommand<TelronoCreateTicketView> {
        ClearDestinationAddressesCommand() {
            super("clearDestinationAddresses", SkipStrategy.class);
        }

        public void apply(TelronoCreateTicketView view) {
            view.clearDestinationAddresses();
        }
    }

    public class InsertDestinationAddressesCommand extends ViewCommand<TelronoCreateTicketView> {
        public final List<NamedItem> items;

        InsertDestinationAddressesCommand(List<NamedItem> items) {
            super("insertDestinationAddresses", SkipStrategy.class);
            this.items = items;
        }

        public void apply(TelronoCreateTicketView view) {
            view.insertDestinationAddresses(this.items);
        }
    }

    /**
     * Keeps hour and minute as public final fields so apply can reopen the picker with the same
     * values.
     */
    public class ShowTimePickerCommand extends ViewCommand<TelronoCreateTicketView> {
        public final int hour;
        public final int minute;

        ShowTimePickerCommand(int hour, int minute) {
            super("showTimePicker", SkipStrategy.class);
            this.hour = hour;
            this.minute = minute;
        }

        public void apply(TelronoCreateTicketView view) {
            view.showTimePicker(this.hour, this.minute);
        }
    }

    /**
     * OneExecutionStateStrategy here is what lets a time set before a view attaches be replayed by
     * apply.
     */
    public class SetTimeForTicketCommand extends ViewCommand<TelronoCreateTicketView> {
        public final String time;

        SetTimeForTicketCommand(String text) {
            super("setTimeForTicket", OneExecutionStateStrategy.class);
            this.time = text;
        }

        public void apply(TelronoCreateTicketView view) {
            view.setTimeForTicket(this.time);
        }
    }

    public class ShowDayPickerCommand extends ViewCommand<TelronoCreateTicketView> {
        public final int day;
        public final int month;
        public final int year;

        /**
         * The constructor takes year, month, day while the fields are declared day, month, year;
         * apply passes them back in year, month, day order.
         */
        ShowDayPickerCommand(int year, int month, int day) {
            super("showDayPicker", SkipStrategy.class);
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public void apply(TelronoCreateTicketView view) {
            view.showDayPicker(this.year, this.month, this.day);
        }
    }

    /**
     * Replays the destination address through apply when a view attaches after the setter was
     * called.
     */
    public class SetDestinationAddressForTicketCommand extends ViewCommand<TelronoCreateTicketView> {
        public final String destinationAddress;

        SetDestinationAddressForTicketCommand(String text) {
            super("setDestinationAddressForTicket", OneExecutionStateStrategy.class);
            this.destinationAddress = text;
        }

        public void apply(TelronoCreateTicketView view) {
            view.setDestinationAddressForTicket(this.destinationAddress);
        }
    }

    public class ShowCommentDialogCommand extends ViewCommand<TelronoCreateTicketView> {
        /**
         * Holds the text given to showCommentDialog.
         */
        public final String comment;

        ShowCommentDialogCommand(String text) {
            super("showCommentDialog", SkipStrategy.class);
            this.comment = text;
        }

        public void apply(TelronoCreateTicketView view) {
            view.showCommentDialog(this.comment);
        }
    }

    public class ShowPriceDialogCommand extends ViewCommand<TelronoCreateTicketView> {
        public final BigDecimal price;

        /**
         * The parameter named channel is the price stored in the price field.
         */
        ShowPriceDialogCommand(BigDecimal channel) {
            super("showPriceDialog", SkipStrategy.class);
            this.price = channel;
        }

        public void apply(TelronoCreateTicketView view) {
            view.showPriceDialog(this.price);
        }
    }

    public class ShowTagsDialogCommand extends ViewCommand<TelronoCreateTicketView> {
        /**
         * Carries the argument of showTagsDialog.
         */
        public final String text;

        ShowTagsDialogCommand(String text) {
            super("showTagsDialog", SkipStrategy.class);
            this.text = text;
        }

        public void apply(TelronoCreateTicketView view) {
            view.showTagsDialog(this.text);
        }
    }

    /**
     * Queued like the destination command; the address field is what apply hands back to the view.
     */
    public class SetOriginAddressForTicketCommand extends ViewCommand<TelronoCreateTicketView> {
        public final String address;

        SetOriginAddressForTicketCommand(String text) {
            super("setOriginAddressForTicket", OneExecutionStateStrategy.class);
            this.address = text;
        }

        public void apply(TelronoCreateTicketView view) {
            view.setOriginAddressForTicket(this.address);
        }
    }

    /**
     * Holds the price string; with SkipStrategy it is never replayed to a view that attaches
     * later.
     */
    public class SetPriceForTicketCommand extends ViewCommand<TelronoCreateTicketView> {
        public final String price;

        SetPriceForTicketCommand(String text) {
            super("setPriceForTicket", SkipStrategy.class);
            this.price = text;
        }

        public void apply(TelronoCreateTicketView view) {
            view.setPriceForTicket(this.price);
        }
    }

    /**
     * day and ticketIndex carry setDayForTicket's two arguments in order, and the same ints go
     * back to the view in apply.
     */
    public class SetDayForTicketCommand extends ViewCommand<TelronoCreateTicketView> {
        public final int day;
        public final int ticketIndex;

        SetDayForTicketCommand(int day, int ticketIndex) {
            super("setDayForTicket", OneExecutionStateStrategy.class);
            this.day = day;
            this.ticketIndex = ticketIndex;
        }

        public void apply(TelronoCreateTicketView view) {
            view.setDayForTicket(this.day, this.ticketIndex);
        }
    }

    /**
     * Queued under OneExecutionStateStrategy, so apply may run on a view that attaches after
     * setTagsForTicket.
     */
    public class SetTagsForTicketCommand extends ViewCommand<TelronoCreateTicketView> {
        public final String tags;

        SetTagsForTicketCommand(String text) {
            super("setTagsForTicket", OneExecutionStateStrategy.class);
            this.tags = text;
        }

        public void apply(TelronoCreateTicketView view) {
            view.setTagsForTicket(this.tags);
        }
    }

    /**
     * The last of the SkipStrategy setters; its comment field is applied only to views attached at
     * call time.
     */
    public class SetCommentForTicketCommand extends ViewCommand<TelronoCreateTicketView> {
        public final String comment;

        SetCommentForTicketCommand(String text) {
            super("setCommentForTicket", SkipStrategy.class);
            this.comment = text;
        }

        public void apply(TelronoCreateTicketView view) {
            view.setCommentForTicket(this.comment);
        }
    }
}
