package handlers;

import androidx.fragment.app.Fragment;

import app.maps.client.MapClient;
import app.model.DustbinRecord;

import java.util.HashMap;

import maps.MapHelper;

/**
 * Handles clicks on the info windows of the map (OnInfoWindowClickListenerStub): a dustbin's
 * opens its details, the user's own marker opens nothing.
 */
public final class MapEventHandler implements MapClient.InfoWindowClickHandler {

    public Fragment fragment;
    public HashMap<String, DustbinRecord> markers;
    public MapHelper ownLocation;

    /** The dustbin whose details were opened last; the details screen's vote comes back to it. */
    public DustbinRecord selectedRecord;

    public MapEventHandler(Fragment fragment, HashMap<String, DustbinRecord> markers, MapHelper ownLocation) {
        this.fragment = fragment;
        this.markers = markers;
        this.ownLocation = ownLocation;
    }
}
