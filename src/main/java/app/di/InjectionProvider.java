package app.di;

import app.provider.Provider;

/**
 * A provider that can be wrapped by {@link ScopedProvider}.
 *
 */
public interface InjectionProvider<T> extends Provider<T> {
}
