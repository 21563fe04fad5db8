package mapsapi;

import app.maps.delegate.MapViewDelegate;

import dynamic.ObjectWrapper;

/**
 * A map fragment's delegate: the host's map view, which hands out the map.
 */
public final class MapFragmentDelegate implements ObjectWrapper {

    public final MapViewDelegate delegate;

    public MapFragmentDelegate(MapViewDelegate delegate) {
        this.delegate = delegate;
    }
}
