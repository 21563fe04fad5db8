/*
 * Binder interface for a remote map: it sets the map type, hands out UI settings, moves the camera
 * with a RemoteObject update from the camera factory, adds markers, and registers an info-window
 * click listener.
 */
package app.maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.maps.client.InfoWindowClickAdapter;
import app.maps.dynamic.RemoteObject;
import app.maps.internal.MarkerDelegate;
import app.maps.model.MarkerConfig;

import javax.annotation.Nullable;

public interface GoogleMapDelegate extends IInterface {
    void setMapType(int type) throws RemoteException;

    @NonNull
    UiSettingsDelegate getUiSettings() throws RemoteException;

    void moveCamera(@NonNull RemoteObject update) throws RemoteException;

    MarkerDelegate addMarker(MarkerConfig options) throws RemoteException;

    void setOnInfoWindowClickListener(@Nullable InfoWindowClickAdapter listener) throws RemoteException;
}
