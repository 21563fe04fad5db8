/*
 * Stand-in for the maps library's LatLngBounds (Google Play services maps, not served here): the
 * south-west and north-east corners, with the builders that take in points (a_2 for the current
 * code, Builder for the older code). Longitudes are not wrapped across 180 degrees.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLngBounds implements Parcelable {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        southwest.writeToParcel(dest, flags);
        northeast.writeToParcel(dest, flags);
    }

    /** Takes in points: a south, b north, c west (NaN until a point is included), d east. */
    public static class a_2 {
        public double a = Double.POSITIVE_INFINITY;
        public double b = Double.NEGATIVE_INFINITY;
        public double c = Double.NaN;
        public double d = Double.NaN;

        public final a_2 a(LatLng point) {
            a = Math.min(a, point.latitude);
            b = Math.max(b, point.latitude);
            c = Double.isNaN(c) ? point.longitude : Math.min(c, point.longitude);
            d = Double.isNaN(d) ? point.longitude : Math.max(d, point.longitude);
            return this;
        }
    }

    public static final class Builder extends a_2 {
        public Builder include(LatLng point) {
            a(point);
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(a, c), new LatLng(b, d));
        }
    }
}
