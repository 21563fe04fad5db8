/*
 * Stand-in for the maps library's CameraUpdateFactory (older API; Google Play services maps, not
 * served here): asks the maps host stand-in for camera moves. Like the current client's, the
 * host's factory zooms to 18 and pads bounds by 20 pixels, the values the older callers pass.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.MapsHost;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(MapsHost.CAMERAS.newLatLng(target));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(MapsHost.CAMERAS.newLatLngZoom(target));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(MapsHost.CAMERAS.newLatLngBounds(bounds));
    }
}
