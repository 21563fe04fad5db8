package app.maps.client;

import android.os.RemoteException;

import app.maps.delegate.GoogleMapDelegate;
import app.maps.model.MapRuntimeException;

import mapsapi.UiSettingsHolder;

/**
 * The map handed to a map-ready callback, wrapping the host's GoogleMapDelegate.
 */
public final class MapClient {

    /** The object that handles clicks on a marker's info window. */
    public interface InfoWindowClickHandler {
    }

    public final GoogleMapDelegate delegate;

    public MapClient(GoogleMapDelegate delegate) {
        this.delegate = delegate;
    }

    public final UiSettingsHolder getUiSettings() {
        try {
            return new UiSettingsHolder(delegate.getUiSettings());
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }
}
