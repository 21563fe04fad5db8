package app.di;

import app.provider.Provider;

/**
 * Wraps an injection provider and makes its output the same for every call.
 *
 */
public final class ScopedProvider<T> implements Provider<T> {

    /**
     * Marker for a value that has not been computed yet.
     */
    public static final Object UNINITIALIZED = new Object();

    /**
     * @param factory Injection Provider
     * @return the factory itself if it is already scoped, otherwise a scoped wrapper of it
     */
    public static Provider wrap(InjectionProvider factory) {
        // The cast to Object is needed because ScopedProvider is final and does not implement
        // InjectionProvider. Without it, a direct instanceof would not compile.
        return (Object) factory instanceof ScopedProvider ? factory : new ScopedProvider(factory);
    }

    /**
     * Called after the factory returns, with the value as it was when the factory began. It passes
     * when no value was stored yet, or when the same instance was stored.
     */
    public static void checkSingleResult(Object expected, Object actual) {
        // The comparison is by identity, not equals(). A re-entrant get() on the same thread can
        // store a value while the factory is still running, because the lock is reentrant.
        if (expected != UNINITIALIZED && expected != actual) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + expected + " & " + actual + ". This is likely due to a circular dependency.");
        }
    }


    /**
     * Value
     */
    public volatile Object value;

    /**
     * Factory
     */
    public volatile Provider<T> factory;

    /**
     * Constructor
     *
     * @param factory Factory
     */
    public ScopedProvider(InjectionProvider<T> factory) {
        // Call parent Constructor
        super();


        // Set Factory
        this.factory = factory;

        // Set Value to Uninitialized
        this.value = UNINITIALIZED;
    }

    /**
     * Returns the value held by this reference.
     */
    @Override
    public T get() {

        // Only compute the value while it is still uninitialized
        if (value == UNINITIALIZED) {

            // Lock so that the factory is invoked only once
            synchronized (this) {
                // Take value
                Object initialized = value;

                // Check again under the lock, another thread may have set it meanwhile
                if (initialized == UNINITIALIZED) {
                    // Now take the initialized value from the factory
                    initialized = factory.get();

                    // Lastly check
                    checkSingleResult(value, initialized);


                    //  Set the value
                    value = initialized;
                    // The factory is no longer needed
                    factory = null;
                }
            }
        }

        // Return final value
        //noinspection unchecked
        return (T) value;
    }
}
