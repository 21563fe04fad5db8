/*
 * The map client and everything built from it are stored in the owner's public fields, which
 * MapFragment reads later. The order follows dependencies. owner.map is assigned first, then the
 * UI settings and owner.activity. mapHelper and dustbinMarkers are built on both, and
 * infoWindowHandler on mapHelper. The search listener uses all of these.
 */
package app.leaderboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.ui.MapControlListener;

import com.google.android.gms.maps.GoogleMap;

import common.BillingEventFactory;

import app.maps.model.MapRuntimeException;

import handlers.MapEventHandler;

import maps.MapHelper;

import app.maps.client.InfoWindowClickAdapter;
import mapsapi.MapCallback;
import app.maps.client.MapClient;

import app.markers.MarkerCollection;

import studios.applab.evdalio.R;

/**
 * Runs once the map is ready. It wires the owner's helpers, map type, click listener and search
 * controls.
 */
public final class MapReadyCallback implements MapCallback {

    /**
     * Fragment whose fields this callback fills.
     */
    public final MapFragment owner;

    public MapReadyCallback(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onMapReady(final MapClient googleMap) {

        // Assigned first so onBaseLayerChange and the helpers below see a non-null map.
        owner.map = googleMap;

        // Configure the map's UI settings through their delegate
        // A RemoteException from the map delegate is rethrown unchecked as MapRuntimeException,
        // here and below.
        try {
            owner.map.getUiSettings().delegate.setScrollGesturesEnabled();
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
        try {
            owner.map.getUiSettings().delegate.setZoomGesturesEnabled();
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
        try {
            owner.map.getUiSettings().delegate.setCompassEnabled();
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }

        // MapFragment sets activity nowhere else, so it stays null until this point.
        owner.activity = owner.getActivity();

        owner.mapHelper = new MapHelper(owner.activity, owner.map);

        // Gets the owner's markers map, the same instance later handed to MapEventHandler.
        owner.dustbinMarkers = new MarkerCollection(owner.activity, owner.map, owner.markers);

        // Preferences file "dustbin_finder", private to the app.
        final SharedPreferences prefs = owner.activity.getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE);
        // Map type comes from "base_layer" and is normal when nothing is stored.
        int baseMapLayer = prefs.getInt("base_layer", GoogleMap.MAP_TYPE_NORMAL);
        try {
            owner.map.delegate.setMapType(baseMapLayer);
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
        // The last-location marker is added only when both coordinates are nonzero, so a fix with
        // exactly 0 latitude or longitude is skipped.
        if (BillingEventFactory.latitude != 0.0 && BillingEventFactory.longitude != 0.0) {
            owner.mapHelper.addMarker(
                    BillingEventFactory.latitude,
                    BillingEventFactory.longitude,
                    BillingEventFactory.currentAccuracy,
                    owner.activity.getString(R.string.last_location));
        }

        // The handler must exist before the info-window click listener that wraps it.
        owner.infoWindowHandler = new MapEventHandler(
                owner,
                owner.markers,
                owner.mapHelper);

        try {
            owner.map.delegate.setOnInfoWindowClickListener(new InfoWindowClickAdapter(owner.infoWindowHandler));
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }

        // One MapControlListener, built from the helpers above, serves the search icon, the search
        // box and the current-location box.
        RelativeLayout searchLayout = (RelativeLayout) owner.activity.findViewById(R.id.search_white_box);
        ImageView searchIcon = (ImageView) owner.activity.findViewById(R.id.search);
        ProgressBar searchProgress = (ProgressBar) owner.activity.findViewById(R.id.search_progress);
        MapControlListener searchListener =
                new MapControlListener(
                        owner.activity,
                        searchLayout,
                        searchIcon,
                        searchProgress,
                        owner.dustbinMarkers,
                        owner.map,
                        owner.mapHelper);
        searchIcon.setOnClickListener(searchListener);
        searchLayout.setOnClickListener(searchListener);
        RelativeLayout currentLocationLayout =
                (RelativeLayout) owner.activity.findViewById(R.id.current_location_white_box);
        currentLocationLayout.setOnClickListener(searchListener);
    }

}
