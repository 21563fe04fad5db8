/*
 * Stand-in for the maps library's MarkerOptions (older API; Google Play services maps, not served
 * here): a builder of the marker settings that the maps host keeps.
 */
package com.google.android.gms.maps.model;

import app.maps.model.MarkerConfig;
import app.maps.model.MarkerIcon;

public final class MarkerOptions {

    public final MarkerConfig config = new MarkerConfig();

    public MarkerOptions icon(BitmapDescriptor icon) {
        config.icon = new MarkerIcon(icon.remote);
        return this;
    }

    /** The plain host draws no markers, so flat ones look no different. */
    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        config.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        config.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        config.snippet = snippet;
        return this;
    }
}
