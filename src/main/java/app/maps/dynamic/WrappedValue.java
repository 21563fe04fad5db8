package app.maps.dynamic;

/**
 * An object handed to the maps host, or back from it, as a RemoteObject.
 */
public final class WrappedValue extends RemoteObject.Stub {

    public final Object value;

    public WrappedValue(Object value) {
        this.value = value;
    }
}
