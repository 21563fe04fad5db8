/*
 * Stand-in for the maps library's SupportMapFragment (Google Play services maps, not served here):
 * when created it has its holder make the map from the maps host stand-in (internal.MapsHost),
 * and it shows the host's plain view. getMap() is the older API.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.maps.dynamic.WrappedValue;
import app.maps.model.MapRuntimeException;

import com.google.android.gms.maps.internal.MapsHost;

import mapsapi.MapFragmentDelegate;
import mapsapi.MapFragmentHolder;

public class SupportMapFragment extends Fragment {

    public final MapFragmentHolder holder = new MapFragmentHolder();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holder.createDelegate(new MapsHost(), getLayoutInflater());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            WrappedValue view = (WrappedValue) ((MapFragmentDelegate) holder.delegate).delegate.onCreateView(
                    new WrappedValue(inflater), new WrappedValue(container), savedInstanceState);
            return (View) view.value;
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    /** The map, or null before the fragment is created. */
    public GoogleMap getMap() {
        return holder.delegate == null ? null
                : new GoogleMap(((MapsHost.HostMapView) ((MapFragmentDelegate) holder.delegate).delegate).map);
    }
}
