/*
 * Fans ticket-editing calls from a presenter out to every attached TicketView through Moxy's
 * view-state queue. Each interface method wraps its arguments in a matching command and hands it
 * to viewCommands.beforeApply. It returns early when no view is attached; otherwise it calls the
 * same method on each view and then afterApply. Every command here uses SkipStrategy, so the queue
 * stores none of them: calls made while no view is attached are lost, and a view that attaches
 * later is not brought up to date by replay. The inner command classes hold the arguments and, in
 * apply, repeat the original call on one view.
 */
package ui.ticket;

import app.model2.NamedItem;

import java.math.BigDecimal;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class TicketViewState extends MvpViewState<TicketView> implements TicketView {

    @Override
    public void readyForSaveTicket() {
        // The command is built even though SkipStrategy keeps nothing, because beforeApply and
        // afterApply take the command and its strategy decides what happens. Changing the strategy
        // class in a command's constructor is therefore enough to make that call replayable.
        ReadyForSaveTicketCommand command = new ReadyForSaveTicketCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        // Every attached view gets the call, so with two views attached readyForSaveTicket runs
        // twice, once per view, while afterApply runs once.
        for (TicketView view : views) {
            view.readyForSaveTicket();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void clearOriginAddresses() {
        // Clearing is a separate command from insertOriginAddresses. To replace the list, a caller
        // calls clearOriginAddresses and then insertOriginAddresses, and the views see the two
        // calls in that order.
        ClearOriginAddressesCommand command = new ClearOriginAddressesCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.clearOriginAddresses();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void insertDestinationAddresses(List<NamedItem> attr) {
        // The list goes to the command and to each view as the same reference; this class makes no
        // copy, so any later change to that list is visible through all of them.
        InsertDestinationAddressesCommand command = new InsertDestinationAddressesCommand(attr);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.insertDestinationAddresses(attr);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void clearDestinationAddresses() {
        // Mirrors clearOriginAddresses for the destination side. Under SkipStrategy, a clear
        // issued while no view is attached is lost, so a re-attached view may still show old
        // entries.
        ClearDestinationAddressesCommand command = new ClearDestinationAddressesCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.clearDestinationAddresses();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void insertOriginAddresses(List<NamedItem> attr) {
        InsertOriginAddressesCommand command = new InsertOriginAddressesCommand(attr);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.insertOriginAddresses(attr);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showTimePicker(int attr1, int attr2) {
        // The two ints reach the view in the order received and are stored by the command as hour
        // then minute. No range check is done here, so any int, negative ones included, is passed
        // through.
        ShowTimePickerCommand command = new ShowTimePickerCommand(attr1, attr2);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.showTimePicker(attr1, attr2);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setTimeForTicket(String attr) {
        // The time arrives already as a String and is passed unchanged to every view; this class
        // neither formats it nor rejects null.
        SetTimeCommand command = new SetTimeCommand(attr);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.setTimeForTicket(attr);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showDayPicker(int attr1, int attr2, int attr3) {
        // The three ints are passed through unchanged and stored by ShowDayPickerCommand as year,
        // month and day, in that order; no range check is made here.
        ShowDayPickerCommand command = new ShowDayPickerCommand(attr1, attr2, attr3);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.showDayPicker(attr1, attr2, attr3);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setDestinationAddressForTicket(String attr) {
        // Like setOriginAddressForTicket, this passes one String to each view; the two differ only
        // in the view method called and the command class built.
        SetDestinationAddressCommand command = new SetDestinationAddressCommand(attr);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.setDestinationAddressForTicket(attr);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setCommentForTicket(String attr) {
        // The comment text is passed as given; an empty string or null reaches each view
        // unchanged.
        SetCommentCommand command = new SetCommentCommand(attr);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.setCommentForTicket(attr);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setTagsForTicket(String attr) {
        // Tags arrive as a single String, and any splitting or joining of individual tags happens
        // outside this class.
        SetTagsCommand command = new SetTagsCommand(attr);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.setTagsForTicket(attr);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setDayForTicket(int attr1, int attr2) {
        // SetDayCommand stores its two ints as day then month. ShowDayPickerCommand stores year,
        // month, day, so the two commands order month and day differently, and argument order must
        // match each view method.
        SetDayCommand command = new SetDayCommand(attr1, attr2);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.setDayForTicket(attr1, attr2);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setPriceForTicket(String attr) {
        // The price is set here as a String, while showPriceDialog takes a BigDecimal; this class
        // does no conversion between the two.
        SetPriceCommand command = new SetPriceCommand(attr);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.setPriceForTicket(attr);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setOriginAddressForTicket(String attr) {
        SetOriginAddressCommand command = new SetOriginAddressCommand(attr);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.setOriginAddressForTicket(attr);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showTagsDialog(String attr) {
        // With SkipStrategy, a tags dialog requested while no view is attached is never shown
        // later; the request is simply lost.
        ShowTagsDialogCommand command = new ShowTagsDialogCommand(attr);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.showTagsDialog(attr);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPriceDialog(BigDecimal attr) {
        // The BigDecimal is handed to each view as the same reference; a null price is not
        // rejected here.
        ShowPriceDialogCommand command = new ShowPriceDialogCommand(attr);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.showPriceDialog(attr);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCommentDialog(String attr) {
        // As with the other dialogs in this class, nothing is queued, so this call only reaches
        // views attached at the moment it is made.
        ShowCommentDialogCommand command = new ShowCommentDialogCommand(attr);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (TicketView view : views) {
            view.showCommentDialog(attr);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Each command passes a name string and a strategy class to super. The strategy class decides
     * whether the queue keeps the command, and apply repeats the original call with the stored
     * arguments.
     */
    public class ShowTagsDialogCommand extends ViewCommand<TicketView> {
        public final String tags;

        ShowTagsDialogCommand(String tags) {
            super("showTagsDialog", SkipStrategy.class);
            this.tags = tags;
        }

        @Override
        public void apply(TicketView view) {
            view.showTagsDialog(tags);
        }
    }

    public class SetTagsCommand extends ViewCommand<TicketView> {
        public final String tags;

        SetTagsCommand(String tags) {
            super("setTagsForTicket", SkipStrategy.class);
            this.tags = tags;
        }

        @Override
        public void apply(TicketView view) {
            view.setTagsForTicket(tags);
        }
    }

    public class ShowPriceDialogCommand extends ViewCommand<TicketView> {
        public final BigDecimal price;

        ShowPriceDialogCommand(BigDecimal price) {
            super("showPriceDialog", SkipStrategy.class);
            this.price = price;
        }

        @Override
        public void apply(TicketView view) {
            view.showPriceDialog(price);
        }
    }

    public class ShowCommentDialogCommand extends ViewCommand<TicketView> {
        public final String comment;

        ShowCommentDialogCommand(String comment) {
            super("showCommentDialog", SkipStrategy.class);
            this.comment = comment;
        }

        @Override
        public void apply(TicketView view) {
            view.showCommentDialog(comment);
        }
    }

    /**
     * The three int fields keep the picker arguments in the same order the view method takes them,
     * so apply calls showDayPicker with them unchanged.
     */
    public class ShowDayPickerCommand extends ViewCommand<TicketView> {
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
        public void apply(TicketView view) {
            view.showDayPicker(year, month, day);
        }
    }

    public class ShowTimePickerCommand extends ViewCommand<TicketView> {
        public final int hour;
        public final int minute;

        ShowTimePickerCommand(int hour, int minute) {
            super("showTimePicker", SkipStrategy.class);
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public void apply(TicketView view) {
            view.showTimePicker(hour, minute);
        }
    }

    public class ClearDestinationAddressesCommand extends ViewCommand<TicketView> {
        ClearDestinationAddressesCommand() {
            super("clearDestinationAddresses", SkipStrategy.class);
        }

        @Override
        public void apply(TicketView view) {
            view.clearDestinationAddresses();
        }
    }

    /**
     * Holds the same list reference that was passed to insertDestinationAddresses, so apply, if
     * run, delivers that list in its current state.
     */
    public class InsertDestinationAddressesCommand extends ViewCommand<TicketView> {
        public final List<NamedItem> addresses;

        InsertDestinationAddressesCommand(List<NamedItem> addresses) {
            super("insertDestinationAddresses", SkipStrategy.class);
            this.addresses = addresses;
        }

        @Override
        public void apply(TicketView view) {
            view.insertDestinationAddresses(addresses);
        }
    }

    public class ClearOriginAddressesCommand extends ViewCommand<TicketView> {
        ClearOriginAddressesCommand() {
            super("clearOriginAddresses", SkipStrategy.class);
        }

        @Override
        public void apply(TicketView view) {
            view.clearOriginAddresses();
        }
    }

    public class InsertOriginAddressesCommand extends ViewCommand<TicketView> {
        public final List<NamedItem> addresses;

        InsertOriginAddressesCommand(List<NamedItem> addresses) {
            super("insertOriginAddresses", SkipStrategy.class);
            this.addresses = addresses;
        }

        @Override
        public void apply(TicketView view) {
            view.insertOriginAddresses(addresses);
        }
    }

    /**
     * Carries no arguments; apply only forwards the readiness signal to one view.
     */
    public class ReadyForSaveTicketCommand extends ViewCommand<TicketView> {
        ReadyForSaveTicketCommand() {
            super("readyForSaveTicket", SkipStrategy.class);
        }

        @Override
        public void apply(TicketView view) {
            view.readyForSaveTicket();
        }
    }

    public class SetCommentCommand extends ViewCommand<TicketView> {
        public final String comment;

        SetCommentCommand(String comment) {
            super("setCommentForTicket", SkipStrategy.class);
            this.comment = comment;
        }

        @Override
        public void apply(TicketView view) {
            view.setCommentForTicket(comment);
        }
    }

    public class SetPriceCommand extends ViewCommand<TicketView> {
        public final String price;

        SetPriceCommand(String price) {
            super("setPriceForTicket", SkipStrategy.class);
            this.price = price;
        }

        @Override
        public void apply(TicketView view) {
            view.setPriceForTicket(price);
        }
    }

    public class SetTimeCommand extends ViewCommand<TicketView> {
        public final String time;

        SetTimeCommand(String time) {
            super("setTimeForTicket", SkipStrategy.class);
            this.time = time;
        }

        @Override
        public void apply(TicketView view) {
            view.setTimeForTicket(time);
        }
    }

    /**
     * The field order is day then month, matching the constructor arguments and the order apply
     * passes them to setDayForTicket.
     */
    public class SetDayCommand extends ViewCommand<TicketView> {
        public final int day;
        public final int month;

        SetDayCommand(int day, int month) {
            super("setDayForTicket", SkipStrategy.class);
            this.day = day;
            this.month = month;
        }

        @Override
        public void apply(TicketView view) {
            view.setDayForTicket(day, month);
        }
    }

    public class SetDestinationAddressCommand extends ViewCommand<TicketView> {
        public final String address;

        SetDestinationAddressCommand(String address) {
            super("setDestinationAddressForTicket", SkipStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(TicketView view) {
            view.setDestinationAddressForTicket(address);
        }
    }

    /**
     * Holds the origin address String exactly as received; apply passes it to
     * setOriginAddressForTicket on the given view.
     */
    public class SetOriginAddressCommand extends ViewCommand<TicketView> {
        public final String address;

        SetOriginAddressCommand(String address) {
            super("setOriginAddressForTicket", SkipStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(TicketView view) {
            view.setOriginAddressForTicket(address);
        }
    }
}
