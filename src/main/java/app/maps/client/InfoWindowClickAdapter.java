package app.maps.client;

import app.maps.delegate.OnInfoWindowClickListenerStub;

/**
 * Registered with the map so that the host's info-window clicks reach the listener.
 */
public final class InfoWindowClickAdapter extends OnInfoWindowClickListenerStub {

    public final MapClient.InfoWindowClickHandler listener;

    public InfoWindowClickAdapter(MapClient.InfoWindowClickHandler listener) {
        this.listener = listener;
    }
}
