package app.maps.model;

import app.maps.dynamic.RemoteObject;

/**
 * A marker image made by the host's BitmapDescriptorFactoryDelegate.
 */
public final class MarkerIcon {

    public final RemoteObject remote;

    public MarkerIcon(RemoteObject remote) {
        this.remote = remote;
    }
}
