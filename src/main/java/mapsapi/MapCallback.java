package mapsapi;

import app.maps.client.MapClient;

/**
 * Called once the map is ready to be used.
 */
public interface MapCallback {
    void onMapReady(MapClient map);
}
