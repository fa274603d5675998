/*
 * Adapts an RxJava Function to the repository's completion steps: the incoming value is cast to
 * KeyedId and passed with the stored repository to a companion method chosen by kind.
 */
package app.mapping;

import app.booking.model.KeyedId;
import io.reactivex.rxjava3.functions.Function;

// kind selects whether a reset or a registration is completed.
public final class OrderMapper implements Function {
    public final int kind;
    public final AuthRepositoryImpl repository;

    public OrderMapper(AuthRepositoryImpl repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public final Object apply(final Object o) {
        Object result = null;
        // Only kind 0 selects completeReset; any other value, for example 1 or -1, selects
        // completeRegistration.
        switch (this.kind) {
            case 0: {
                // The cast throws ClassCastException if the upstream value is not a KeyedId.
                result = AuthRepositoryImpl.Companion.completeReset(this.repository, (KeyedId) o);
                break;
            }
            default: {
                result = AuthRepositoryImpl.Companion.completeRegistration(this.repository, (KeyedId) o);
                break;
            }
        }
        return result;
    }
}
