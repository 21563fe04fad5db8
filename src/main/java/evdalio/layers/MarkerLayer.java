/*
 * Places dustbin pins on a GoogleMap and records each dustbin under its marker id in a map owned
 * by the caller, so a click handler can find the dustbin behind a marker. addMarkers adds a batch
 * and then fits the camera to those pins together with the user's stored location. removeMarkers
 * only takes the pins off the map, and flushDustbinsAndMarkers only empties the lookup map and the
 * marker list. Clearing fully therefore needs both calls, remove first, because flushing drops the
 * references removeMarkers needs.
 */
package evdalio.layers;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import evdalio.utils.Dustbin;
import evdalio.utils.UserLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import studios.applab.evdalio.R;

public class MarkerLayer {

    private Context context;
    private GoogleMap map;
    /**
     * Keyed by Marker.getId(); entries are added here and read by the info window click handler.
     */
    private HashMap<String, Dustbin> dustbins;
    /**
     * Every marker this layer has added since the last flush; removeMarkers walks this list.
     */
    private List<Marker> markers;
    
    public MarkerLayer(Context context, GoogleMap map, 
            HashMap<String, Dustbin> dustbins) {
        this.context = context;
        this.map = map;
        this.dustbins = dustbins;
        markers = new ArrayList<Marker>();
    }
    
    public void addMarkers(List<Dustbin> dustbins) {
        for (Dustbin dustbin : dustbins) {
            String type = dustbin.getTypeValue();
            BitmapDescriptor icon = getPin(type);
            
            MarkerOptions options = new MarkerOptions()
            .icon(icon)
            .position(new LatLng(dustbin.getLatitude(), dustbin.getLongitude()))
            .title(dustbin.getType())
            .snippet(String.format("%.1f", dustbin.getDistance()) + 
                       dustbin.getDistanceUnit() + 
                       context.getString(R.string.away));
            
            Marker marker = map.addMarker(options);
            // Registering under the marker's id is what lets a tap on this pin be resolved back to
            // its dustbin.
            this.dustbins.put(marker.getId(), dustbin);            
            markers.add(marker);
        }
        
        // An empty batch leaves the camera where it is.
        if (dustbins.size() > 0) {
            zoomToBounds(dustbins);
        }
    }
    
    private void zoomToBounds(List<Dustbin> dustbins) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //include user's location
        builder.include(new LatLng(UserLocation.latitude, UserLocation.longitude));
        
        for (Dustbin dustbin : dustbins) {
            builder.include(new LatLng(dustbin.getLatitude(), dustbin.getLongitude()));
        }
        LatLngBounds bounds = builder.build();
        // 20 pixels of padding keep edge pins from sitting on the map border.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
    }
    
    public void removeMarkers() {
        // Markers stay in the list after removal until flushDustbinsAndMarkers clears it.
        for (Marker marker : markers) {
            marker.remove();
        }
    }
    
    public void flushDustbinsAndMarkers() {
        dustbins.clear();
        markers.clear();
    }
    
    /**
     * Matches the type value exactly and is case sensitive; any other value, including a
     * differently spelled one, gets the default pin.
     */
    private BitmapDescriptor getPin(String type) {
        if (type.equals("Recyclable")) {
            return BitmapDescriptorFactory.fromResource(R.drawable.recyclable_dustbin);
        } else if (type.equals("Non Recyclable")) {
            return BitmapDescriptorFactory.fromResource(R.drawable.non_recyclable_dustbin);
        } else if (type.equals("All kind of waste")) {
            return BitmapDescriptorFactory.fromResource(R.drawable.mix_dustbin);
        } else {
            return BitmapDescriptorFactory.defaultMarker();
        }
    }
}
