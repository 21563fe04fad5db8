/*
 * Stand-in for the maps library's Marker (older API; Google Play services maps, not served here):
 * a marker kept by the maps host stand-in.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.internal.MapsHost;

public final class Marker {

    public final MapsHost.HostMarker marker;

    public Marker(MapsHost.HostMarker marker) {
        this.marker = marker;
    }

    public String getId() {
        return marker.getId();
    }

    public void setPosition(LatLng position) {
        marker.setPosition(position);
    }

    public void setTitle(String title) {
        marker.setTitle(title);
    }

    public void setSnippet(String snippet) {
        marker.setSnippet(snippet);
    }

    public boolean isInfoWindowShown() {
        return marker.isInfoWindowShown();
    }

    public void showInfoWindow() {
        marker.showInfoWindow();
    }

    public void remove() {
        marker.remove();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Marker && ((Marker) other).marker == marker;
    }

    @Override
    public int hashCode() {
        return marker.hashCode();
    }
}
