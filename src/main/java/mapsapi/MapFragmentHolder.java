package mapsapi;

import android.os.RemoteException;
import android.view.LayoutInflater;

import app.maps.client.MapReadyCallbackAdapter;
import app.maps.dynamic.WrappedValue;
import app.maps.model.MapRuntimeException;

import common.BillingEventFactory;

import dynamic.ObjectWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A map fragment's delegate, and the map-ready callbacks asked for before it exists.
 */
public final class MapFragmentHolder {

    public ObjectWrapper delegate;

    public final List<MapCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Called when the fragment is created: makes the map view from the maps host, shares the
     * host's icon and camera factories, and hands the waiting callbacks on.
     */
    public final void createDelegate(app.maps.delegate.MapFragmentDelegate host, LayoutInflater inflater) {
        try {
            BillingEventFactory.bitmapDescriptorFactory = host.getBitmapDescriptorFactory();
            BillingEventFactory.cameraUpdateFactory = host.getCameraUpdateFactory();
            MapFragmentDelegate created = new MapFragmentDelegate(
                    host.createMapViewDelegate(new WrappedValue(inflater)));
            delegate = created;
            for (MapCallback callback : pendingCallbacks) {
                created.delegate.getMapAsync(new MapReadyCallbackAdapter(callback));
            }
            pendingCallbacks.clear();
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }
}
