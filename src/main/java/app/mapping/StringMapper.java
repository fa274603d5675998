/*
 * An RxJava Function that casts each incoming value to a String query and returns the repository's
 * search result for it.
 */
package app.mapping;

import io.reactivex.rxjava3.functions.Function;

// Maps a search query through the repository; kind selects delayed or direct search.
public final class StringMapper implements Function {
    public final int kind;
    public final AddressSearchRepository repository;

    public StringMapper(AddressSearchRepository repository, int kind) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public final Object apply(final Object o) {
        Object result = null;
        // Only kind 0 uses delayedSearch; every other kind calls searchAddresses directly.
        switch (this.kind) {
            case 0: {
                // A non-String input throws ClassCastException here.
                result = this.repository.delayedSearch((String) o);
                break;
            }
            default: {
                result = this.repository.searchAddresses((String) o);
                break;
            }
        }
        return result;
    }
}
