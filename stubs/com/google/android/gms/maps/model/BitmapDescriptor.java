/*
 * Stand-in for the maps library's BitmapDescriptor (Google Play services maps, not served here):
 * a marker image made by the maps host.
 */
package com.google.android.gms.maps.model;

import app.maps.dynamic.RemoteObject;

public final class BitmapDescriptor {

    public final RemoteObject remote;

    public BitmapDescriptor(RemoteObject remote) {
        this.remote = remote;
    }
}
