package app.maps.model;

import android.os.RemoteException;

/**
 * A RemoteException from the maps host, rethrown unchecked.
 */
public final class MapRuntimeException extends RuntimeException {

    public MapRuntimeException(RemoteException cause) {
        super(cause);
    }
}
