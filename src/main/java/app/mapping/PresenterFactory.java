/*
 * A Dagger Factory whose get() builds one of eleven repository or interactor types, each
 * constructed around the DataRepositoryImpl taken from the injected provider. The kind fixed at
 * construction decides which type every get() call returns.
 */
package app.mapping;

import javax.inject.Provider;
import app.data.DataRepositoryImpl;
import dagger.internal.Factory;

// One factory class for several repositories; kind selects which one get() builds.
public final class PresenterFactory implements Factory {
    /**
     * Kinds 0 to 9 select a specific type; any other value, including negatives, falls to the
     * default branch.
     */
    public final int kind;
    private final Provider<DataRepositoryImpl> source;

    /**
     * The raw Provider is stored in a typed field, so the provider must actually supply
     * DataRepositoryImpl instances or the call to source.get() fails with a ClassCastException.
     */
    public PresenterFactory(Provider source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object get() {
        // Each call asks the provider again and constructs a new wrapper object, so two get()
        // calls never return the same wrapper.
        switch (this.kind) {
            case 0: {
                // Example: kind 0 yields a RouteEstimateRepository around the provided data
                // repository.
                final DataRepositoryImpl dataRepository = this.source.get();
                return new RouteEstimateRepository(dataRepository);
            }
            case 1: {
                final DataRepositoryImpl dataRepository = this.source.get();
                return new TokenRepository(dataRepository);
            }
            case 2: {
                final DataRepositoryImpl dataRepository = this.source.get();
                return new HistoryOrderRepository(dataRepository);
            }
            case 3: {
                final DataRepositoryImpl dataRepository = this.source.get();
                return new PrinonoRepository(dataRepository);
            }
            case 4: {
                final DataRepositoryImpl dataRepository = this.source.get();
                return new LoyaltyRepository(dataRepository);
            }
            case 5: {
                final DataRepositoryImpl dataRepository = this.source.get();
                return new AddressRepository2(dataRepository);
            }
            case 6: {
                final DataRepositoryImpl dataRepository = this.source.get();
                return new OrderInteractor(dataRepository);
            }
            case 7: {
                final DataRepositoryImpl dataRepository = this.source.get();
                return new OrderRepositoryImpl(dataRepository);
            }
            case 8: {
                final DataRepositoryImpl dataRepository = this.source.get();
                return new ProfileRepositoryImpl(dataRepository);
            }
            case 9: {
                final DataRepositoryImpl dataRepository = this.source.get();
                return new PromoCodeRepositoryImpl(dataRepository);
            }
            // Kind 10 or any value outside 0 to 9, such as -1, yields an AuthRepositoryImpl.
            default: {
                final DataRepositoryImpl dataRepository = this.source.get();
                return new AuthRepositoryImpl(dataRepository);
            }
        }
    }
}
