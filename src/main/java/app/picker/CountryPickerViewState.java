/*
 * Relays country picker updates from the presenter to each attached CountryPickerView. Each method
 * builds a command, passes it to beforeApply, returns early when no view is attached, calls the
 * same method on every attached view, then calls afterApply. Four commands use SkipStrategy and
 * are never queued, so an empty state, country list, loading change or error sent while no view is
 * attached is lost. selectCountry alone uses AddToEndSingleStrategy, so a view that attaches later
 * is given the most recently selected country.
 */
package app.picker;

import app.model2.Country;
import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Hand-written in the form Moxy's compiler gives: each command follows its method's strategy.
 */
public class CountryPickerViewState extends MvpViewState<CountryPickerView> implements CountryPickerView {

    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        // SkipStrategy keeps nothing, so with no view attached this call has no effect at all.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (CountryPickerView view : this.views) {
            view.showEmptyState();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCountries(List<Country> countries) {
        // The country list is not replayed: a view that attaches later must be sent it again.
        ShowCountriesCommand command = new ShowCountriesCommand(countries);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (CountryPickerView view : this.views) {
            view.showCountries(countries);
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

        for (CountryPickerView view : this.views) {
            view.hideLoading();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError(String error) {
        // The error string goes to each attached view once and is not kept.
        ShowErrorCommand command = new ShowErrorCommand(error);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (CountryPickerView view : this.views) {
            view.showError(error);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void selectCountry(Country country) {
        // This is the only command here that stays queued. A newer selectCountry replaces it, so
        // at most one selection is replayed.
        SelectCountryCommand command = new SelectCountryCommand(country);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (CountryPickerView view : this.views) {
            view.selectCountry(country);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowEmptyStateCommand extends ViewCommand<CountryPickerView> {
        ShowEmptyStateCommand() {
            super("showEmptyState", SkipStrategy.class);
        }

        public void apply(CountryPickerView view) {
            view.showEmptyState();
        }
    }

    public class ShowCountriesCommand extends ViewCommand<CountryPickerView> {
        public final List<Country> countries;

        ShowCountriesCommand(List<Country> countries) {
            // The tag names the interface method; SkipStrategy.class keeps the command out of the
            // queue.
            super("showCountries", SkipStrategy.class);
            this.countries = countries;
        }

        public void apply(CountryPickerView view) {
            view.showCountries(this.countries);
        }
    }

    public class HideLoadingCommand extends ViewCommand<CountryPickerView> {
        HideLoadingCommand() {
            super("hideLoading", SkipStrategy.class);
        }

        public void apply(CountryPickerView view) {
            view.hideLoading();
        }
    }

    public class ShowErrorCommand extends ViewCommand<CountryPickerView> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", SkipStrategy.class);
            this.error = error;
        }

        public void apply(CountryPickerView view) {
            view.showError(this.error);
        }
    }

    public class SelectCountryCommand extends ViewCommand<CountryPickerView> {
        public final Country country;

        SelectCountryCommand(Country country) {
            // AddToEndSingleStrategy.class makes beforeApply drop an earlier selectCountry command
            // before queuing this one.
            super("selectCountry", AddToEndSingleStrategy.class);
            this.country = country;
        }

        /**
         * The queue calls apply to replay the kept selection on a view that attaches later.
         */
        public void apply(CountryPickerView view) {
            view.selectCountry(this.country);
        }
    }
}
