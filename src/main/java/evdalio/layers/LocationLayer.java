/*
 * Draws and tracks the one marker for the user's current position on a GoogleMap. moveMarker is
 * meant to be called for each fix. The first call creates the marker and zooms in, and later calls
 * move the marker and pan the camera without changing the zoom. The public marker field lets click
 * listeners tell this marker apart from dustbin markers.
 */
package evdalio.layers;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import studios.applab.evdalio.R;

public class LocationLayer {
    
    private Context context;
    private GoogleMap map;
    /**
     * Null until addMarker first runs, which is how moveMarker knows it must create the marker.
     */
    public Marker marker;
    
    public LocationLayer(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
    }
    
    public void addMarker(double latitude, double longitude, float accuracy,
            String time) {    
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator_current_position);
        MarkerOptions markerOptions = new MarkerOptions()
        .icon(icon)
        .flat(true)
        .position(new LatLng(latitude, longitude))
        .title(time);
        // An accuracy of 0 is treated as unknown and gets no snippet; for example, 12.5 gives the
        // accurate_to text, then "12.5", then the meters text.
        if (accuracy != 0) {
            markerOptions.snippet(context.getString(R.string.accurate_to) + accuracy + 
                    context.getString(R.string.meters));
        }
        marker = map.addMarker(markerOptions);
        // Only the first placement zooms, to level 18; later moves keep whatever zoom the user
        // chose.
        animateCameraWithZoom(latitude, longitude);
    }
    
    public void moveMarker(double latitude, double longitude, float accuracy,
            String time) {
        if (marker != null) {
            marker.setPosition(new LatLng(latitude, longitude));
            marker.setTitle(time);
            if (accuracy != 0) {
                marker.setSnippet(context.getString(R.string.accurate_to) + 
                        accuracy + context.getString(R.string.meters));
            }
            animateCamera(latitude, longitude);
            // Calling showInfoWindow again redraws an open window, so the new title and snippet
            // appear at once.
            if (marker.isInfoWindowShown()) {
                marker.showInfoWindow();
            }
        } else {
            // No marker exists yet, so this fix creates it and zooms in.
            addMarker(latitude, longitude, accuracy, time);
        }
    }
    
    public void animateCamera(double latitude, double longitude) {
        CameraUpdate cameraPosition = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        map.animateCamera(cameraPosition);
    }
    
    public void animateCameraWithZoom(double latitude, double longitude) {
        CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 18.0f);
        map.animateCamera(cameraPosition);
    }
}
