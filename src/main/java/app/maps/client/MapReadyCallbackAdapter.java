package app.maps.client;

import app.maps.delegate.OnMapReadyCallbackStub;

import mapsapi.MapCallback;

/**
 * Hands the map that the host sends through the binder to a MapCallback.
 */
public final class MapReadyCallbackAdapter extends OnMapReadyCallbackStub {

    public final MapCallback callback;

    public MapReadyCallbackAdapter(MapCallback callback) {
        this.callback = callback;
    }
}
