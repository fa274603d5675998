package ui.tickets;

import io.reactivex.rxjava3.functions.Predicate;

import app.model2.LoadPrinonoUiModel;

public final class TextLengthFilter implements Predicate {
    public static final TextLengthFilter INSTANCE = new TextLengthFilter();

    // Lets through queries longer than one character, or an empty query
    @Override
    public final boolean test(Object obj) {
        LoadPrinonoUiModel uiModel = (LoadPrinonoUiModel) obj;
        // So "" and "ab" pass, while a single character such as "a" is rejected.
        return uiModel.getQuery().length() > 1 || uiModel.getQuery().length() == 0;
    }

    private TextLengthFilter() {
    }
}
