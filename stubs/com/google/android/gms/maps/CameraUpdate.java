/*
 * Stand-in for the maps library's CameraUpdate (older API; Google Play services maps, not served
 * here): a camera move made by the maps host stand-in.
 */
package com.google.android.gms.maps;

import app.maps.dynamic.RemoteObject;

public final class CameraUpdate {

    public final RemoteObject remote;

    public CameraUpdate(RemoteObject remote) {
        this.remote = remote;
    }
}
