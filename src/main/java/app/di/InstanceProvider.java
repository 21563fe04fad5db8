package app.di;

/**
 * Instance provider provides the same pre-built instance.
 *
 */
public final class InstanceProvider<T> implements InjectionProvider<T> {

    // Instance
    public final T instance;

    /**
     * Constructor
     *
     * @param instance Instance
     */
    public InstanceProvider(T instance) {
        // Call parent Constructor
        super();

        // Set instance
        this.instance = instance;
    }

    /**
     * Returns the instance given to the constructor on every call, null included.
     */
    @Override
    public final T get() {
        return instance;
    }
}
