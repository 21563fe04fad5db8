package mapsapi;

import app.maps.delegate.UiSettingsDelegate;

/**
 * The map's UI settings (gestures, compass), kept by the host.
 */
public final class UiSettingsHolder {

    public final UiSettingsDelegate delegate;

    public UiSettingsHolder(UiSettingsDelegate delegate) {
        this.delegate = delegate;
    }
}
