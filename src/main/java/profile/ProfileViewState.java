/*
 * Stands between the profile presenter and its views: each ProfileView call becomes a command that
 * is offered to its strategy's queue and then called on every attached view. The three dialog
 * commands use SkipStrategy, so a dialog asked for while no view is attached is never shown. The
 * name, photo and phone commands use AddToEndSingleStrategy and stay queued, so a view attached
 * later gets them back through each command's apply. Every method keeps the same order: build the
 * command, beforeApply, stop without a view, call the views, then afterApply.
 */
package profile;

import android.net.Uri;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Hand-written in the form Moxy's compiler gives: each command follows its method's strategy.
 */
public class ProfileViewState extends MvpViewState<ProfileView> implements ProfileView {

    @Override
    public void showChangePhoneDialog() {
        ShowChangePhoneDialogCommand command = new ShowChangePhoneDialogCommand();
        // beforeApply has to come before the view check. Under SkipStrategy it keeps nothing, so
        // the early return below drops the dialog.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ProfileView view : this.views) {
            view.showChangePhoneDialog();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showHaveOrdersDialog() {
        ShowHaveOrdersDialogCommand command = new ShowHaveOrdersDialogCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ProfileView view : this.views) {
            view.showHaveOrdersDialog();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showExitDialog() {
        ShowExitDialogCommand command = new ShowExitDialogCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ProfileView view : this.views) {
            view.showExitDialog();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setName(String name) {
        SetNameCommand command = new SetNameCommand(name);
        // Queued ahead of the view check, so a name set while the screen is detached is applied
        // when a view attaches.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ProfileView view : this.views) {
            view.setName(name);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showAddNameHint() {
        ShowAddNameHintCommand command = new ShowAddNameHintCommand();
        // Also queued, so the hint can reach a view that attaches later. What that view ends up
        // showing depends on what the strategy has left in the queue.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ProfileView view : this.views) {
            view.showAddNameHint();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setPhoto(Uri photoUri) {
        SetPhotoCommand command = new SetPhotoCommand(photoUri);
        // The Uri is stored in the command so that apply can hand the same photo to a view
        // attached later.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ProfileView view : this.views) {
            view.setPhoto(photoUri);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showAddPhotoPlaceholder() {
        ShowAddPhotoPlaceholderCommand command = new ShowAddPhotoPlaceholderCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ProfileView view : this.views) {
            view.showAddPhotoPlaceholder();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setPhone(String phone) {
        SetPhoneCommand command = new SetPhoneCommand(phone);
        // The phone is queued like name and photo, so a re-attached view shows the number without
        // the presenter sending it again.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (ProfileView view : this.views) {
            view.setPhone(phone);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The dialog commands carry no data, and under SkipStrategy they are not queued, so their
     * apply has nothing to replay from this state.
     */
    public class ShowChangePhoneDialogCommand extends ViewCommand<ProfileView> {
        ShowChangePhoneDialogCommand() {
            super("showChangePhoneDialog", SkipStrategy.class);
        }

        public void apply(ProfileView view) {
            view.showChangePhoneDialog();
        }
    }

    public class ShowHaveOrdersDialogCommand extends ViewCommand<ProfileView> {
        ShowHaveOrdersDialogCommand() {
            super("showHaveOrdersDialog", SkipStrategy.class);
        }

        public void apply(ProfileView view) {
            view.showHaveOrdersDialog();
        }
    }

    public class ShowExitDialogCommand extends ViewCommand<ProfileView> {
        ShowExitDialogCommand() {
            super("showExitDialog", SkipStrategy.class);
        }

        public void apply(ProfileView view) {
            view.showExitDialog();
        }
    }

    public class SetNameCommand extends ViewCommand<ProfileView> {
        public final String name;

        SetNameCommand(String name) {
            // Passes the tag name rather than the method name; ShowAddNameHintCommand passes the
            // same tag, while SetPhoneCommand passes its own method name.
            super("name", AddToEndSingleStrategy.class);
            this.name = name;
        }

        /**
         * Reruns the call with the stored name when the queue is replayed to a newly attached
         * view.
         */
        public void apply(ProfileView view) {
            view.setName(this.name);
        }
    }

    public class ShowAddNameHintCommand extends ViewCommand<ProfileView> {
        ShowAddNameHintCommand() {
            super("name", AddToEndSingleStrategy.class);
        }

        public void apply(ProfileView view) {
            view.showAddNameHint();
        }
    }

    public class SetPhotoCommand extends ViewCommand<ProfileView> {
        public final Uri photoUri;

        SetPhotoCommand(Uri photoUri) {
            // Passes the tag photo, the same tag ShowAddPhotoPlaceholderCommand passes.
            super("photo", AddToEndSingleStrategy.class);
            this.photoUri = photoUri;
        }

        public void apply(ProfileView view) {
            view.setPhoto(this.photoUri);
        }
    }

    public class ShowAddPhotoPlaceholderCommand extends ViewCommand<ProfileView> {
        ShowAddPhotoPlaceholderCommand() {
            super("photo", AddToEndSingleStrategy.class);
        }

        public void apply(ProfileView view) {
            view.showAddPhotoPlaceholder();
        }
    }

    public class SetPhoneCommand extends ViewCommand<ProfileView> {
        public final String phone;

        SetPhoneCommand(String phone) {
            super("setPhone", AddToEndSingleStrategy.class);
            this.phone = phone;
        }

        public void apply(ProfileView view) {
            view.setPhone(this.phone);
        }
    }
}
