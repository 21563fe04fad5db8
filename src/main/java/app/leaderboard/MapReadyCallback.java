package app.leaderboard;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.maps.delegate.UiSettingsDelegate;

import app.ui.MapControlListener;

import common.BillingEventFactory;

import app.maps.model.MapRuntimeException;

import handlers.MapEventHandler;

import maps.MapHelper;

import app.maps.client.InfoWindowClickAdapter;
import mapsapi.MapCallback;
import app.maps.client.ResultsListener;
import mapsapi.UiSettingsHolder;

import app.markers.MarkerCollection;

import studios.applab.evdalio.R;

/**
 * Runs once the map is ready. It wires the owner's helpers, map type, click listener and search
 * controls.
 */
public final class MapReadyCallback implements MapCallback {

    public final MapFragment owner;

    public MapReadyCallback(MapFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onMapReady(final ResultsListener googleMap) {

        MapFragment owner = this.owner;

        // Stored first because every later step reads owner.map.
        owner.map = googleMap;

        // Configure the map's UI settings through their delegate
        UiSettingsHolder scrollSettings = owner.map.getUiSettings();
        // A RemoteException from the map delegate is rethrown unchecked as MapRuntimeException,
        // here and below.
        try {
            ((UiSettingsDelegate) scrollSettings.delegate).setScrollGesturesEnabled();
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
        UiSettingsHolder zoomSettings = owner.map.getUiSettings();
        try {
            ((UiSettingsDelegate) zoomSettings.delegate).setZoomGesturesEnabled();
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
        UiSettingsHolder compassSettings = owner.map.getUiSettings();
        try {
            ((UiSettingsDelegate) compassSettings.delegate).setCompassEnabled();
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }

        // The helpers below need the activity. If the fragment is detached, getActivity returns
        // null and the following calls throw.
        owner.activity = owner.getActivity();

        owner.mapHelper = new MapHelper(owner.activity, owner.map);

        owner.placeHelper = new MarkerCollection(owner.activity, owner.map, owner.markers);

        final SharedPreferences prefs = owner.activity.getSharedPreferences("dustbin_finder", 0);
        // Map type comes from "base_layer" and is 1 when nothing is stored.
        int baseMapLayer = prefs.getInt("base_layer", 1);
        try {
            owner.map.delegate.setMapType(baseMapLayer);
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
        // A zero in either coordinate counts as no saved location, so a point on the equator or
        // prime meridian is never shown.
        if (BillingEventFactory.latitude != 0.0 && BillingEventFactory.longitude != 0.0) {
            owner.mapHelper.addMarker(
                    BillingEventFactory.latitude,
                    BillingEventFactory.longitude,
                    BillingEventFactory.currentAccuracy,
                    owner.activity.getString(R.string.last_location));
        }

        // overlay must exist before the info-window click listener that wraps it.
        owner.overlay = new MapEventHandler(
                owner,
                owner.markers,
                owner.mapHelper);

        try {
            owner.map.delegate.setOnInfoWindowClickListener(new InfoWindowClickAdapter(owner.overlay));
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }

        RelativeLayout searchLayout = (RelativeLayout) owner.activity.findViewById(R.id.search_white_box);
        ImageView searchIcon = (ImageView) owner.activity.findViewById(R.id.search);
        ProgressBar searchProgress = (ProgressBar) owner.activity.findViewById(R.id.search_progress);
        // One listener serves the search icon, the search box and the current-location box.
        MapControlListener searchListener =
                new MapControlListener(
                        owner.activity,
                        searchLayout,
                        searchIcon,
                        searchProgress,
                        owner.placeHelper,
                        owner.map,
                        owner.mapHelper);
        searchIcon.setOnClickListener(searchListener);
        searchLayout.setOnClickListener(searchListener);
        RelativeLayout currentLocationLayout =
                (RelativeLayout) owner.activity.findViewById(R.id.current_location_white_box);
        currentLocationLayout.setOnClickListener(searchListener);
    }

}
