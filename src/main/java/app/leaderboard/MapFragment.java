/*
 * Hosts a child SupportMapFragment and registers a MapReadyCallback for it. That callback later
 * fills map, mapHelper, dustbinMarkers and infoWindowHandler. Until it runs, map is null and
 * onBaseLayerChange does nothing. The markers map is created here and shared with the marker
 * collection and event handler that the callback builds. onActivityResult writes a returned vote
 * status onto the record selected in the info-window handler.
 */
package app.leaderboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.SupportMapFragment;

import dynamic.ObjectWrapper;

import app.maps.model.MapRuntimeException;

import handlers.MapEventHandler;

import java.util.HashMap;

import evdalio.interfaces.IBaseLayer;

import maps.MapHelper;

import mapsapi.MapFragmentDelegate;
import mapsapi.MapFragmentHolder;
import app.maps.client.MapReadyCallbackAdapter;
import app.maps.client.MapClient;

import app.markers.MarkerCollection;

import app.model.DustbinRecord;

import studios.applab.evdalio.R;

public class MapFragment extends Fragment implements IBaseLayer {

    /**
     * Keyed by String and shared by reference with MarkerCollection and MapEventHandler.
     */
    public HashMap<String, DustbinRecord> markers;

    public MapEventHandler infoWindowHandler;
    public MapHelper mapHelper;
    public FragmentActivity activity;
    public MarkerCollection dustbinMarkers;

    public MapClient map;

    public MapFragment() {
       markers = new HashMap<>();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        MapReadyCallback callback = new MapReadyCallback(this);
        // The main-thread check comes before the holder is touched, so a wrong-thread call fails
        // before anything is registered.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("getMapAsync must be called on the main thread.");
        }
        MapFragmentHolder holder = mapFragment.holder;
        ObjectWrapper mapDelegate = holder.delegate;
        if (mapDelegate != null) {
            // The map delegate exists: register the callback with it directly
            MapFragmentDelegate fragmentDelegate = (MapFragmentDelegate) mapDelegate;
            try {
                // The callback is wrapped so the delegate can call it. A RemoteException is
                // rethrown unchecked as MapRuntimeException.
                fragmentDelegate.delegate.getMapAsync(new MapReadyCallbackAdapter(callback));
            } catch (RemoteException e) {
                throw new MapRuntimeException(e);
            }
        } else {
            // Otherwise queue it until the delegate is created
            holder.pendingCallbacks.add(callback);
        }
    }

    @Override
    public final void onBaseLayerChange(int layerResource) {
        // Base-layer changes before the map is ready are dropped, not queued.
        if (this.map != null) {
            try {
                this.map.delegate.setMapType(layerResource);
            } catch (RemoteException e) {
                throw new MapRuntimeException(e);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 0 with RESULT_OK updates the record. The stored vote status is null if
        // the intent has no such extra.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // update selectedMarker
            if (infoWindowHandler.selectedRecord != null) {
                infoWindowHandler.selectedRecord.voteStatus = intent.getStringExtra("vote_status");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
