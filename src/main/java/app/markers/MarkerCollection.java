package app.markers;

import android.app.Activity;
import android.content.Context;

import app.maps.client.MapClient;
import app.maps.model.MarkerEntry;
import app.model.DustbinRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The dustbin markers on the map, and their records by marker id.
 */
public final class MarkerCollection {

    public Context context;
    public MapClient map;
    public List<MarkerEntry> markers = new ArrayList<>();

    /** Shared with the fragment and the info-window handler. */
    public HashMap<String, DustbinRecord> dustbinsByMarkerId;

    public MarkerCollection(Activity context, MapClient map, HashMap<String, DustbinRecord> dustbinsByMarkerId) {
        this.context = context;
        this.map = map;
        this.dustbinsByMarkerId = dustbinsByMarkerId;
    }
}
