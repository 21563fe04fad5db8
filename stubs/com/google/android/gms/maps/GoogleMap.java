/*
 * Stand-in for the maps library's GoogleMap (Google Play services maps, not served here): the map
 * types, and the older API over the map kept by the maps host stand-in.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.MapsHost;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public final MapsHost.HostMap map;

    public GoogleMap(MapsHost.HostMap map) {
        this.map = map;
    }

    public void setMapType(int type) {
        map.setMapType(type);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(map.addMarker(options.config));
    }

    public void animateCamera(CameraUpdate update) {
        map.moveCamera(update.remote);
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        map.olderInfoWindowClickListener = listener;
    }
}
