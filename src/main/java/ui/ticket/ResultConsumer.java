package ui.ticket;

import app.model2.LoadPrinonoUiModel;

import kotlin.Pair;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function1;

import app.logging.ErrorLogger;

/**
 * One class serves both callbacks, selected by kind. Use the shared successConsumer and
 * errorConsumer instances.
 */
public final class ResultConsumer implements Consumer {
    public static final ResultConsumer successConsumer = new ResultConsumer(0);
    public static final ResultConsumer errorConsumer = new ResultConsumer(1);

    public final int kind;

    // kind 0 runs the model's success action with the paired value, any other kind logs the error
    @Override
    public final void accept(Object value) {
        switch(this.kind) {
            case 0:
                // The value must be a Pair whose second item is a LoadPrinonoUiModel, or the
                // casts throw.
                Pair pair = (Pair) value;
                ((Function1)((LoadPrinonoUiModel)pair.getSecond()).getSuccessAction()).invoke(pair.getFirst());
                return;
            default:
                Throwable throwable = (Throwable)value;
                ErrorLogger.INSTANCE.error(throwable);
        }
    }

    public ResultConsumer(int kind) {
        this.kind = kind;
    }
}
