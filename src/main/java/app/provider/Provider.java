package app.provider;

/**
 * Supplies instances of a type; {@link app.di.ScopedProvider} and the injection providers
 * implement it.
 */
public interface Provider<T> {

    T get();
}
