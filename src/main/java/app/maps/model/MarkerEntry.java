package app.maps.model;

import android.os.RemoteException;

import app.maps.internal.MarkerDelegate;

/**
 * A marker on the map. Two entries are equal when the host says they are the same marker.
 */
public final class MarkerEntry {

    public final MarkerDelegate delegate;

    public MarkerEntry(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MarkerEntry)) {
            return false;
        }
        try {
            return delegate.equalsRemote(((MarkerEntry) other).delegate);
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    @Override
    public int hashCode() {
        try {
            return delegate.remoteHashCode();
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }
}
