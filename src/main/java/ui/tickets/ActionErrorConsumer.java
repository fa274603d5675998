package ui.tickets;

import kotlin.Pair;

import io.reactivex.rxjava3.functions.Consumer;

import app.model2.LoadPrinonoUiModel;

import kotlin.jvm.functions.Function1;

import app.logging.ErrorLogger;

public final class ActionErrorConsumer implements Consumer {
    /**
     * Kind 1 expects a Throwable and kind 0 a Pair whose first element is a LoadPrinonoUiModel;
     * accept casts unchecked, so any other object throws ClassCastException.
     */
    public static final ActionErrorConsumer errorConsumer = new ActionErrorConsumer(1);
    public static final ActionErrorConsumer actionConsumer = new ActionErrorConsumer(0);

    @Override
    public final void accept(Object obj) {
        // kind 0 runs the model's success action with the paired value, any other kind logs the error
        switch (kind) {
            case 0:
                Pair pair = (Pair) obj;
                ((Function1) ((LoadPrinonoUiModel) pair.getFirst()).getSuccessAction()).invoke(pair.getSecond());
                return;
            default:
                ErrorLogger.INSTANCE.log((Throwable) obj);
                return;
        }
    }

    public ActionErrorConsumer(int i) {
        kind = i;
    }

    public final int kind;
}
