/*
 * Implements SplashView for Moxy by turning each call into a ViewCommand that is registered with
 * viewCommands, sent to each attached view, then reported back to viewCommands. What registration
 * keeps depends on the strategy passed to the command's constructor: AddToEndSingleStrategy
 * replaces an earlier command of the same kind, and SkipStrategy stores nothing. When no view is
 * attached, a call returns right after registration.
 */
package com.gartebex.ui.main.splash;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * unlockDrawer and showSlidingMenu are kept for a view attached later; the location requests and
 * the message reach only views attached now.
 */
public class SplashViewState extends MvpViewState<SplashView> implements SplashView {

    @Override
    public void unlockDrawer() {
        UnlockDrawerCommand command = new UnlockDrawerCommand();
        // beforeApply runs before the view check so the strategy records the command even with no
        // view; two unlockDrawer calls while detached leave one queued command, replayed once on
        // attach.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        // Each attached view receives the call.
        for (SplashView view : this.views) {
            view.unlockDrawer();
        }
        // afterApply lets the strategy update the queue after delivery; it is never reached when
        // no view was attached.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSlidingMenu() {
        ShowSlidingMenuCommand command = new ShowSlidingMenuCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SplashView view : this.views) {
            view.showSlidingMenu();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void requestLocationSettings() {
        RequestLocationSettingsCommand command = new RequestLocationSettingsCommand();
        this.viewCommands.beforeApply(command);

        // SkipStrategy queued nothing, so a settings request made while detached is lost.
        if (this.hasNotView()) {
            return;
        }

        for (SplashView view : this.views) {
            view.requestLocationSettings();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void requestLocationPermission() {
        RequestLocationPermissionCommand command = new RequestLocationPermissionCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SplashView view : this.views) {
            view.requestLocationPermission();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(int messageResId) {
        // The resource id is kept in the command so apply passes the same value.
        ShowMessageCommand command = new ShowMessageCommand(messageResId);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (SplashView view : this.views) {
            view.showMessage(messageResId);
        }
        this.viewCommands.afterApply(command);
    }

    public class UnlockDrawerCommand extends ViewCommand<SplashView> {
        UnlockDrawerCommand() {
            // The first argument is the command's tag, here the method name; the second picks the
            // strategy that beforeApply and afterApply follow.
            super("unlockDrawer", AddToEndSingleStrategy.class);
        }

        public void apply(SplashView view) {
            // apply is how a queued command reaches a view that attaches later.
            view.unlockDrawer();
        }
    }

    public class ShowSlidingMenuCommand extends ViewCommand<SplashView> {
        ShowSlidingMenuCommand() {
            super("showSlidingMenu", AddToEndSingleStrategy.class);
        }

        public void apply(SplashView view) {
            view.showSlidingMenu();
        }
    }

    public class RequestLocationSettingsCommand extends ViewCommand<SplashView> {
        RequestLocationSettingsCommand() {
            // SkipStrategy here matches the override on requestLocationSettings in SplashView,
            // whose interface default is AddToEndSingleStrategy.
            super("requestLocationSettings", SkipStrategy.class);
        }

        public void apply(SplashView view) {
            view.requestLocationSettings();
        }
    }

    public class RequestLocationPermissionCommand extends ViewCommand<SplashView> {
        RequestLocationPermissionCommand() {
            super("requestLocationPermission", SkipStrategy.class);
        }

        public void apply(SplashView view) {
            view.requestLocationPermission();
        }
    }

    public class ShowMessageCommand extends ViewCommand<SplashView> {
        public final int messageResId;

        ShowMessageCommand(int messageResId) {
            super("showMessage", SkipStrategy.class);
            this.messageResId = messageResId;
        }

        public void apply(SplashView view) {
            view.showMessage(this.messageResId);
        }
    }
}
