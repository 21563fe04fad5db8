/*
 * Stand-in for the maps library's GoogleMapOptions (Google Play services maps, not served here):
 * initial map settings; the plain host has none to take.
 */
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
