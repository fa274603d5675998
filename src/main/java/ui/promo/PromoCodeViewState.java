/*
 * Relays promo-code results from a presenter to attached PromoCodeView instances through Moxy's
 * view-state queue. Each method builds a command, passes it to beforeApply, and stops if no view
 * is attached; otherwise it calls each view and then afterApply. Every command here uses
 * OneExecutionStateStrategy. A call made while no view is attached is therefore kept and delivered
 * once to the next view that attaches, and a call that has been delivered is dropped so it is not
 * shown again.
 */
package ui.promo;

import java.math.BigDecimal;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PromoCodeViewState extends MvpViewState<PromoCodeView> implements PromoCodeView {

    @Override
    public void showApiError(String code) {
        // The queued command's apply calls showApiError with the same code, so a replayed command
        // and a live call reach the view through the same method.
        ShowPromoCodeActivatedDialogCommand command = new ShowPromoCodeActivatedDialogCommand(code);
        // beforeApply runs before the hasNotView check so that the command is queued even when no
        // view is attached. The early return then skips afterApply, which leaves the command
        // queued for replay on attach.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PromoCodeView view : views) {
            view.showApiError(code);
        }
        // Under OneExecutionStateStrategy, afterApply removes the command from the queue; without
        // this step the dialog would appear again each time a view re-attaches.
        viewCommands.afterApply(command);
    }

    @Override
    public void showInvalidPromoCode() {
        ShowInvalidPromoCodeDialogCommand command = new ShowInvalidPromoCodeDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PromoCodeView view : views) {
            view.showInvalidPromoCode();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showBonusForOrders(BigDecimal value) {
        // The BigDecimal is stored in the command and passed to the views unchanged; this class
        // neither checks it for null nor makes a copy.
        ShowPromoValueDialogToBonusesCommand command = new ShowPromoValueDialogToBonusesCommand(value);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PromoCodeView view : views) {
            view.showBonusForOrders(value);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showBonusForRegistration(BigDecimal value) {
        // Same flow as showBonusForOrders, but the command's apply calls showBonusForRegistration,
        // so a replay reaches the registration variant with the stored value.
        ShowPromoValueDialogToRegistrationCommand command = new ShowPromoValueDialogToRegistrationCommand(value);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PromoCodeView view : views) {
            view.showBonusForRegistration(value);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideKeyboard() {
        // Hiding the keyboard is queued as well, so a view that attaches after the call still has
        // hideKeyboard run once.
        HideKeyboardCommand command = new HideKeyboardCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PromoCodeView view : views) {
            view.hideKeyboard();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Carries no arguments; replaying it calls showInvalidPromoCode once on the view that
     * attaches, and the strategy then drops it.
     */
    public class ShowInvalidPromoCodeDialogCommand extends ViewCommand<PromoCodeView> {
        ShowInvalidPromoCodeDialogCommand() {
            super("showInvalidPromoCodeDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PromoCodeView view) {
            view.showInvalidPromoCode();
        }
    }

    public class ShowPromoValueDialogToRegistrationCommand extends ViewCommand<PromoCodeView> {
        public final BigDecimal value;

        ShowPromoValueDialogToRegistrationCommand(BigDecimal value) {
            super("showPromoValueDialogToRegistration", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(PromoCodeView view) {
            view.showBonusForRegistration(value);
        }
    }

    public class ShowPromoValueDialogToBonusesCommand extends ViewCommand<PromoCodeView> {
        public final BigDecimal value;

        ShowPromoValueDialogToBonusesCommand(BigDecimal value) {
            super("showPromoValueDialogToBonuses", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(PromoCodeView view) {
            view.showBonusForOrders(value);
        }
    }

    public class ShowPromoCodeActivatedDialogCommand extends ViewCommand<PromoCodeView> {
        public final String code;

        ShowPromoCodeActivatedDialogCommand(String code) {
            super("showPromoCodeActivatedDialog", OneExecutionStateStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(PromoCodeView view) {
            view.showApiError(code);
        }
    }

    public class HideKeyboardCommand extends ViewCommand<PromoCodeView> {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PromoCodeView view) {
            view.hideKeyboard();
        }
    }
}
