package maps;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import app.maps.client.MapClient;
import app.maps.internal.BitmapDescriptorFactoryDelegate;
import app.maps.model.MapRuntimeException;
import app.maps.model.MarkerConfig;
import app.maps.model.MarkerEntry;
import app.maps.model.MarkerIcon;
import app.util.Checks;

import com.google.android.gms.maps.model.LatLng;

import common.BillingEventFactory;

import studios.applab.evdalio.R;

/**
 * The marker of the user's position. It stays null until the first addMarker; MainActivity moves
 * it on each fix.
 */
public final class MapHelper {

    public Context context;
    public MapClient map;
    public MarkerEntry marker;

    public MapHelper(Activity context, MapClient map) {
        this.context = context;
        this.map = map;
    }

    /**
     * Adds the marker with the title and, when the accuracy is known (not 0), an "accurate to N
     * meters" snippet, then zooms in on it.
     */
    public final void addMarker(double latitude, double longitude, float accuracy, String title) {
        try {
            BitmapDescriptorFactoryDelegate factory = Checks.checkNotNull(
                    BillingEventFactory.bitmapDescriptorFactory, "IBitmapDescriptorFactory is not initialized");
            MarkerConfig options = new MarkerConfig();
            options.icon = new MarkerIcon(
                    factory.getBitmapDescriptorByResource(R.drawable.ic_maps_indicator_current_position));
            options.position = new LatLng(latitude, longitude);
            options.title = title;
            if (accuracy != 0) {
                options.snippet = context.getString(R.string.accurate_to) + accuracy
                        + context.getString(R.string.meters);
            }
            marker = new MarkerEntry(map.delegate.addMarker(options));
            map.delegate.moveCamera(Checks.checkNotNull(BillingEventFactory.cameraUpdateFactory,
                    "CameraUpdateFactory is not initialized").newLatLngZoom(options.position));
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }

    /** Moves the camera to the position, keeping the zoom. */
    public final void centerOn(double latitude, double longitude) {
        try {
            map.delegate.moveCamera(Checks.checkNotNull(BillingEventFactory.cameraUpdateFactory,
                    "CameraUpdateFactory is not initialized").newLatLng(new LatLng(latitude, longitude)));
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }
}
