package mapsapi;

import app.maps.client.ResultsListener;

/**
 * Called once the map is ready to be used.
 */
public interface MapCallback {
    void onMapReady(ResultsListener map);
}
