/*
 * Rx predicate that passes LoadPrinonoUiModel values whose query is either empty or at least two
 * characters long.
 */
package ui.ticket;

import app.model2.LoadPrinonoUiModel;

import io.reactivex.rxjava3.functions.Predicate;

public final class AddressValidityFilter implements Predicate {
    public static final AddressValidityFilter INSTANCE = new AddressValidityFilter();

    @Override
    public final boolean test(Object value) {
        LoadPrinonoUiModel model = (LoadPrinonoUiModel)value;
        // A query of length 1, such as "a", is rejected, while "" and "ab" pass; input that is not
        // a LoadPrinonoUiModel throws at the cast.
        return model.getQuery().length() > 1 || model.getQuery().length() == 0;
    }

    private AddressValidityFilter() {
    }
}
