/*
 * Queues the language picker's view calls as Moxy commands and forwards them to every attached
 * view. Each method builds a command and hands it to viewCommands so its strategy can update the
 * replay queue. Only then does it check for a view, so the queue is updated even while the screen
 * is detached. The four setters for list visibility, search hint, loading and button state use
 * AddToEndSingleStrategy, so each keeps only its latest value, which is replayed on attach.
 * showLanguages and showError use SkipStrategy, so a list or error sent while no view is attached
 * never reaches the screen.
 */
package app.language;

import app.model2.CurrencyInfo;
import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Hand-written in the form Moxy's compiler gives: each command follows its method's strategy.
 */
public class SettingsViewState extends MvpViewState<LanguagePickerView> implements LanguagePickerView {

    @Override
    public void setListVisible(boolean isVisible) {
        SetListVisibleCommand command = new SetListVisibleCommand(isVisible);
        this.viewCommands.beforeApply(command);

        // Without an attached view the loop is skipped. A command kept by AddToEndSingleStrategy,
        // such as this one, stays queued and is applied when a view attaches.
        if (this.hasNotView()) {
            return;
        }

        for (LanguagePickerView view : this.views) {
            view.setListVisible(isVisible);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLanguages(List<CurrencyInfo> languages) {
        ShowLanguagesCommand command = new ShowLanguagesCommand(languages);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (LanguagePickerView view : this.views) {
            view.showLanguages(languages);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Not replayed either, so an error reaches only the views attached at this moment and is not
     * shown again after a view reattaches.
     */
    @Override
    public void showError(String error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (LanguagePickerView view : this.views) {
            view.showError(error);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setSearchHint(String hint) {
        SetSearchHintCommand command = new SetSearchHintCommand(hint);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (LanguagePickerView view : this.views) {
            view.setSearchHint(hint);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Each call replaces the previous setLoading in the queue. After setLoading(true) then
     * setLoading(false), a reattached view receives only false.
     */
    @Override
    public void setLoading(boolean isLoading) {
        SetLoadingCommand command = new SetLoadingCommand(isLoading);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (LanguagePickerView view : this.views) {
            view.setLoading(isLoading);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setButtonEnabled(boolean isEnabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(isEnabled);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (LanguagePickerView view : this.views) {
            view.setButtonEnabled(isEnabled);
        }
        this.viewCommands.afterApply(command);
    }

    public class SetListVisibleCommand extends ViewCommand<LanguagePickerView> {
        public final boolean isVisible;

        SetListVisibleCommand(boolean isVisible) {
            // AddToEndSingleStrategy drops any earlier setListVisible from the queue and adds this
            // one at the end, so replay order follows the latest call of each kind.
            super("setListVisible", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        public void apply(LanguagePickerView view) {
            view.setListVisible(this.isVisible);
        }
    }

    public class ShowLanguagesCommand extends ViewCommand<LanguagePickerView> {
        public final List<CurrencyInfo> languages;

        ShowLanguagesCommand(List<CurrencyInfo> languages) {
            super("showLanguages", SkipStrategy.class);
            this.languages = languages;
        }

        public void apply(LanguagePickerView view) {
            view.showLanguages(this.languages);
        }
    }

    public class ShowErrorCommand extends ViewCommand<LanguagePickerView> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", SkipStrategy.class);
            this.error = error;
        }

        public void apply(LanguagePickerView view) {
            view.showError(this.error);
        }
    }

    public class SetSearchHintCommand extends ViewCommand<LanguagePickerView> {
        public final String hint;

        SetSearchHintCommand(String hint) {
            super("setSearchHint", AddToEndSingleStrategy.class);
            this.hint = hint;
        }

        public void apply(LanguagePickerView view) {
            view.setSearchHint(this.hint);
        }
    }

    public class SetLoadingCommand extends ViewCommand<LanguagePickerView> {
        public final boolean isLoading;

        SetLoadingCommand(boolean isLoading) {
            super("setLoading", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        public void apply(LanguagePickerView view) {
            view.setLoading(this.isLoading);
        }
    }

    public class SetButtonEnabledCommand extends ViewCommand<LanguagePickerView> {
        public final boolean isEnabled;

        SetButtonEnabledCommand(boolean isEnabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.isEnabled = isEnabled;
        }

        public void apply(LanguagePickerView view) {
            view.setButtonEnabled(this.isEnabled);
        }
    }
}
