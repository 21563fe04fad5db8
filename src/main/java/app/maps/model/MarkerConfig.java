/*
 * Carries a new marker's settings to the maps host as a parcelable, and the write order in
 * writeToParcel is the layout the host reads.
 */
package app.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.maps.internal.ParcelCodec;

import com.google.android.gms.maps.model.LatLng;

/**
 * What a new marker shows: icon, position, title and snippet (info window texts).
 */
public final class MarkerConfig implements Parcelable {

    public MarkerIcon icon;
    public LatLng position;
    public String title;
    public String snippet;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null position writes only the 0 flag, and a null icon writes a null binder.
        ParcelCodec.writeParcelable(dest, position);
        dest.writeString(title);
        dest.writeString(snippet);
        ParcelCodec.writeStrongInterface(dest, icon == null ? null : icon.remote);
    }
}
