/*
 * Records each SlidingMenuView call as a Moxy command and forwards it to every attached view. Each
 * public method runs the same steps in order: it builds the command, lets viewCommands.beforeApply
 * apply that command's strategy to the queue, returns if no view is attached, calls each view
 * directly, then calls afterApply. When a view attaches, Moxy replays what the queue holds through
 * each command's apply. So the strategy passed in each command's constructor alone decides what a
 * later view receives.
 */
package app.slidingmenu;

import java.util.List;

import app.data.mapper.ApiModels;
import app.model2.ClientInfo;
import app.model2.MenuItem;
import app.model2.PriceQuote;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The profile, bonus row and payment method are kept for a view attached later; a message clears
 * the queue; every other command reaches only views attached now.
 */
public class SlidingMenuViewState extends MvpViewState<SlidingMenuView> implements SlidingMenuView {

    @Override
    public void showMessage(String message) {
        // SingleStateStrategy makes beforeApply empty the queue and keep only this command. A view
        // attaching after a message therefore sees just the message, and any profile, driver info
        // or payment method sent earlier has to be sent again to reach it.
        ShowMessageCommand command = new ShowMessageCommand(message);
        // beforeApply runs before the view check, so a command whose strategy queues it is kept
        // even when no view is attached. The early return then also skips afterApply.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        // The live path calls the view method itself rather than command.apply. Both give each
        // view the same method and argument.
        for (SlidingMenuView view : this.views) {
            view.showMessage(message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showWarning(String message) {
        // SkipStrategy leaves the queue untouched. A warning sent while no view is attached is
        // lost, and one already shown is not shown again to a view that attaches later.
        ShowWarningCommand command = new ShowWarningCommand(message);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.showWarning(message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // Loading state is not kept. After showLoading with no view attached, a view that attaches
        // later gets no spinner from this state, and a hideLoading sent while detached is lost as
        // well.
        ShowLoadingCommand command = new ShowLoadingCommand();
        this.viewCommands.beforeApply(command);

        // hasNotView is true when the set of attached views is empty, for example between a detach
        // and the next attach.
        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.showLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.hideLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showMenuItems(List<MenuItem> menuItems) {
        // Each view receives the same list reference. Because the command is skipped, menu items
        // sent before any view attaches never reach one.
        ShowMenuItemsCommand command = new ShowMenuItemsCommand(menuItems);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.showMenuItems(menuItems);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProfile(ClientInfo clientInfo) {
        // Under AddToEndSingleStrategy, a newer showProfile removes the queued one and appends
        // itself, so a later view receives only the latest ClientInfo, once.
        ShowProfileCommand command = new ShowProfileCommand(clientInfo);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.showProfile(clientInfo);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setCallDispatcherEnabled(boolean enable) {
        // The enabled flag reaches only the views attached now. A view attached afterward gets no
        // flag from this state.
        SetCallDispatcherEnabledCommand command = new SetCallDispatcherEnabledCommand(enable);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.setCallDispatcherEnabled(enable);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCallDispatcher() {
        // Show and hide are separate skipped commands and neither is kept, so a view attaching
        // after either call gets neither.
        ShowCallDispatcherCommand command = new ShowCallDispatcherCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.showCallDispatcher();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideCallDispatcher() {
        HideCallDispatcherCommand command = new HideCallDispatcherCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.hideCallDispatcher();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideClientOptions() {
        // The client options calls here and the options callbacks below follow the same skipped
        // path: only views attached at the moment of the call see them.
        HideClientOptionsCommand command = new HideClientOptionsCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.hideClientOptions();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showClientOptions() {
        ShowClientOptionsCommand command = new ShowClientOptionsCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.showClientOptions();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showBalance() {
        // This call carries no argument. As a skipped command, it gives a view attaching later no
        // showBalance from this state.
        ShowBalanceCommand command = new ShowBalanceCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.showBalance();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void onOptionsHidden() {
        // onOptionsHidden and onOptionsShown are separate commands. When both are called while no
        // view is attached, neither is delivered.
        OnOptionsHiddenCommand command = new OnOptionsHiddenCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.onOptionsHidden();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void onOptionsShown() {
        OnOptionsShownCommand command = new OnOptionsShownCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.onOptionsShown();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDriverInfo(PriceQuote priceQuote) {
        // This is kept like the profile: a newer PriceQuote replaces the queued one, so a view
        // that attaches later sees only the latest.
        ShowDriverInfoCommand command = new ShowDriverInfoCommand(priceQuote);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.showDriverInfo(priceQuote);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showOrderStatus(ApiModels.PaymentMethod paymentMethod) {
        // Among the three kept commands, replay order follows the time of each one's last call.
        // For example, profile, then order status, then profile leaves the queue as order status
        // followed by profile.
        ShowOrderStatusCommand command = new ShowOrderStatusCommand(paymentMethod);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SlidingMenuView view : this.views) {
            view.showOrderStatus(paymentMethod);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Each command passes its method name as tag and its strategy class to ViewCommand. Changing
     * the strategy here changes what later views receive.
     */
    public class ShowMessageCommand extends ViewCommand<SlidingMenuView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", SingleStateStrategy.class);
            this.message = message;
        }

        /**
         * This is reached when Moxy replays the queue to a newly attached view. Under
         * SingleStateStrategy, that replay shows the latest message again.
         */
        public void apply(SlidingMenuView view) {
            view.showMessage(this.message);
        }
    }

    /**
     * This command is built for beforeApply and afterApply, but SkipStrategy never queues it, so
     * no replay reaches its apply. The same holds for the other skipped commands below.
     */
    public class ShowWarningCommand extends ViewCommand<SlidingMenuView> {
        public final String message;

        ShowWarningCommand(String message) {
            super("showWarning", SkipStrategy.class);
            this.message = message;
        }

        public void apply(SlidingMenuView view) {
            view.showWarning(this.message);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<SlidingMenuView> {
        ShowLoadingCommand() {
            super("showLoading", SkipStrategy.class);
        }

        public void apply(SlidingMenuView view) {
            view.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<SlidingMenuView> {
        HideLoadingCommand() {
            super("hideLoading", SkipStrategy.class);
        }

        public void apply(SlidingMenuView view) {
            view.hideLoading();
        }
    }

    /**
     * The list reference sits in a public final field, and under SkipStrategy it is dropped once
     * the call returns.
     */
    public class ShowMenuItemsCommand extends ViewCommand<SlidingMenuView> {
        public final List<MenuItem> menuItems;

        ShowMenuItemsCommand(List<MenuItem> menuItems) {
            super("showMenuItems", SkipStrategy.class);
            this.menuItems = menuItems;
        }

        public void apply(SlidingMenuView view) {
            view.showMenuItems(this.menuItems);
        }
    }

    /**
     * This is one of the three AddToEndSingleStrategy commands. It holds the ClientInfo reference
     * itself, so a replay passes the very object that was given to showProfile.
     */
    public class ShowProfileCommand extends ViewCommand<SlidingMenuView> {
        public final ClientInfo clientInfo;

        ShowProfileCommand(ClientInfo clientInfo) {
            super("showProfile", AddToEndSingleStrategy.class);
            this.clientInfo = clientInfo;
        }

        public void apply(SlidingMenuView view) {
            view.showProfile(this.clientInfo);
        }
    }

    public class SetCallDispatcherEnabledCommand extends ViewCommand<SlidingMenuView> {
        public final boolean enable;

        SetCallDispatcherEnabledCommand(boolean enable) {
            super("setCallDispatcherEnabled", SkipStrategy.class);
            this.enable = enable;
        }

        public void apply(SlidingMenuView view) {
            view.setCallDispatcherEnabled(this.enable);
        }
    }

    public class ShowCallDispatcherCommand extends ViewCommand<SlidingMenuView> {
        ShowCallDispatcherCommand() {
            super("showCallDispatcher", SkipStrategy.class);
        }

        public void apply(SlidingMenuView view) {
            view.showCallDispatcher();
        }
    }

    public class HideCallDispatcherCommand extends ViewCommand<SlidingMenuView> {
        HideCallDispatcherCommand() {
            super("hideCallDispatcher", SkipStrategy.class);
        }

        public void apply(SlidingMenuView view) {
            view.hideCallDispatcher();
        }
    }

    public class HideClientOptionsCommand extends ViewCommand<SlidingMenuView> {
        HideClientOptionsCommand() {
            super("hideClientOptions", SkipStrategy.class);
        }

        public void apply(SlidingMenuView view) {
            view.hideClientOptions();
        }
    }

    public class ShowClientOptionsCommand extends ViewCommand<SlidingMenuView> {
        ShowClientOptionsCommand() {
            super("showClientOptions", SkipStrategy.class);
        }

        public void apply(SlidingMenuView view) {
            view.showClientOptions();
        }
    }

    public class ShowBalanceCommand extends ViewCommand<SlidingMenuView> {
        ShowBalanceCommand() {
            super("showBalance", SkipStrategy.class);
        }

        public void apply(SlidingMenuView view) {
            view.showBalance();
        }
    }

    public class OnOptionsHiddenCommand extends ViewCommand<SlidingMenuView> {
        OnOptionsHiddenCommand() {
            super("onOptionsHidden", SkipStrategy.class);
        }

        public void apply(SlidingMenuView view) {
            view.onOptionsHidden();
        }
    }

    public class OnOptionsShownCommand extends ViewCommand<SlidingMenuView> {
        OnOptionsShownCommand() {
            super("onOptionsShown", SkipStrategy.class);
        }

        public void apply(SlidingMenuView view) {
            view.onOptionsShown();
        }
    }

    /**
     * This holds the PriceQuote reference while it is queued, and the next showDriverInfo replaces
     * the command.
     */
    public class ShowDriverInfoCommand extends ViewCommand<SlidingMenuView> {
        public final PriceQuote priceQuote;

        ShowDriverInfoCommand(PriceQuote priceQuote) {
            super("showDriverInfo", AddToEndSingleStrategy.class);
            this.priceQuote = priceQuote;
        }

        public void apply(SlidingMenuView view) {
            view.showDriverInfo(this.priceQuote);
        }
    }

    /**
     * This is queued like the profile, and its paymentMethod field is what a later view receives
     * through apply.
     */
    public class ShowOrderStatusCommand extends ViewCommand<SlidingMenuView> {
        public final ApiModels.PaymentMethod paymentMethod;

        ShowOrderStatusCommand(ApiModels.PaymentMethod paymentMethod) {
            super("showOrderStatus", AddToEndSingleStrategy.class);
            this.paymentMethod = paymentMethod;
        }

        public void apply(SlidingMenuView view) {
            view.showOrderStatus(this.paymentMethod);
        }
    }
}
