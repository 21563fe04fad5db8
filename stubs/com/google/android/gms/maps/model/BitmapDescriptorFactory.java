/*
 * Stand-in for the maps library's BitmapDescriptorFactory (older API; Google Play services maps,
 * not served here): asks the maps host stand-in for marker images.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.internal.MapsHost;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(MapsHost.ICONS.getBitmapDescriptorByResource(resourceId));
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(MapsHost.ICONS.getBitmapDescriptorDefault());
    }
}
