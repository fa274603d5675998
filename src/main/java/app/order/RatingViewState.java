/*
 * Records RatingView calls as Moxy view commands and forwards them to every attached view. Each
 * method wraps its argument in a command, queues it through beforeApply, calls the same method on
 * the attached views, and then calls afterApply. With no view attached, each method returns right
 * after queuing. showRating's command uses SkipStrategy, so it is not kept for replay; the other
 * four use AddToEndSingleStrategy, so only the latest of each is replayed to a view attached
 * later.
 */
package app.order;

import app.model2.Order;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class RatingViewState extends MvpViewState<RatingView> implements RatingView {

    @Override
    public void showRating(int rating) {
        // Under SkipStrategy the command is not stored, so a rating set while no view is attached
        // is never delivered.
        SetRatingCommand command = new SetRatingCommand(rating);
        this.viewCommands.beforeApply(command);

        // For the AddToEndSingleStrategy commands, returning here still leaves the command queued;
        // for the rating, the call is dropped.
        if (this.hasNotView()) {
            return;
        }

        for (RatingView view : this.views) {
            view.showRating(rating);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSummary(Order order) {
        // Only the most recent order passed here is replayed to a newly attached view.
        ShowOrderInfoCommand command = new ShowOrderInfoCommand(order);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (RatingView view : this.views) {
            view.showSummary(order);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showRideTitle(String title) {
        // The ride title travels in a command tagged setIntPartOfPrice, whose apply calls
        // showRideTitle.
        SetIntPartCommand command = new SetIntPartCommand(title);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (RatingView view : this.views) {
            view.showRideTitle(title);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showComment(String comment) {
        // The comment travels in a command tagged setCurrencySign, whose apply calls showComment.
        SetCurrencySignCommand command = new SetCurrencySignCommand(comment);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (RatingView view : this.views) {
            view.showComment(comment);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDriverName(String driver) {
        // The driver name travels in a command tagged setFractionalPartOfPrice, whose apply calls
        // showDriverName.
        SetFractionalPartCommand command = new SetFractionalPartCommand(driver);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (RatingView view : this.views) {
            view.showDriverName(driver);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowOrderInfoCommand extends ViewCommand<RatingView> {
        /**
         * The order passed to showSummary, held until a newer showSummary call replaces this
         * command in the queue.
         */
        public final Order orderInfo;

        ShowOrderInfoCommand(Order order) {
            super("showOrderInfo", AddToEndSingleStrategy.class);
            this.orderInfo = order;
        }

        public void apply(RatingView view) {
            view.showSummary(this.orderInfo);
        }
    }

    public class SetRatingCommand extends ViewCommand<RatingView> {
        /**
         * The value passed to showRating; under SkipStrategy, apply only runs if Moxy applies the
         * command directly rather than from the queue.
         */
        public final int rating;

        SetRatingCommand(int rating) {
            super("setRating", SkipStrategy.class);
            this.rating = rating;
        }

        public void apply(RatingView view) {
            view.showRating(this.rating);
        }
    }

    public class SetIntPartCommand extends ViewCommand<RatingView> {
        /**
         * Holds the ride title string despite its field name.
         */
        public final String intPart;

        SetIntPartCommand(String intPart) {
            super("setIntPartOfPrice", AddToEndSingleStrategy.class);
            this.intPart = intPart;
        }

        public void apply(RatingView view) {
            view.showRideTitle(this.intPart);
        }
    }

    public class SetFractionalPartCommand extends ViewCommand<RatingView> {
        /**
         * Holds the driver name string, replayed through showDriverName.
         */
        public final String fractionalPart;

        SetFractionalPartCommand(String fractionalPart) {
            super("setFractionalPartOfPrice", AddToEndSingleStrategy.class);
            this.fractionalPart = fractionalPart;
        }

        public void apply(RatingView view) {
            view.showDriverName(this.fractionalPart);
        }
    }

    public class SetCurrencySignCommand extends ViewCommand<RatingView> {
        /**
         * Holds the comment string, replayed through showComment.
         */
        public final String currencySign;

        SetCurrencySignCommand(String currencySign) {
            super("setCurrencySign", AddToEndSingleStrategy.class);
            this.currencySign = currencySign;
        }

        public void apply(RatingView view) {
            view.showComment(this.currencySign);
        }
    }
}
