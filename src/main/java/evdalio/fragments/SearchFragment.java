/*
 * Hosts the dustbin map. A child SupportMapFragment supplies the GoogleMap, on which a location
 * layer draws the user's position and a marker layer draws dustbins from the shared dustbins map.
 * onResume tries to obtain the map. Once the map exists, it sets up the layers, the map type from
 * preferences, the last-known-position marker and the info-window listener, then wires the search
 * controls. onLocationChanged stores each fix in the static UserLocation fields that the click
 * listeners and other screens read, and moves the marker once the map exists. Vote results from a
 * started activity update the tapped dustbin's vote status.
 */
package evdalio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import evdalio.clicklisteners.SearchFragmentOnClickListener;
import evdalio.generallisteners.InfoWindowClickListener;
import evdalio.interfaces.IBaseLayer;
import evdalio.layers.LocationLayer;
import evdalio.layers.MarkerLayer;
import evdalio.utils.Dustbin;
import evdalio.utils.UserLocation;
import evdalio.utils.UserPreferences;

import java.util.HashMap;

import studios.applab.evdalio.R;

public class SearchFragment extends Fragment implements IBaseLayer {

    private Activity activity;
    private SupportMapFragment supportMapFragment;
    private LocationLayer locationLayer;
    private MarkerLayer markerLayer;
    private InfoWindowClickListener infoWindowClickListener;

    private GoogleMap map;
    /**
     * The same map object, keyed by a string, is given to MarkerLayer and InfoWindowClickListener,
     * so both work on one set of dustbins.
     */
    private HashMap<String, Dustbin> dustbins = new HashMap<String, Dustbin>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added in onCreate so the child map fragment exists before onResume asks it for the map.
        // A restored page gets its map fragment back from the child fragment manager.
        if (savedInstanceState == null) {
            addMapFragment();
        } else {
            supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("map_fragment");
        }
    }

    private void addMapFragment() {
        supportMapFragment = SupportMapFragment.newInstance();

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The tag is how onCreate finds this fragment again after recreation.
        fragmentTransaction.add(R.id.map_container, supportMapFragment, "map_fragment");
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    public void onLocationChanged(Location location) {
        // The fix is stored even while the map is null, so search and the locate screen can use it
        // before the map is ready.
        UserLocation.latitude = location.getLatitude();
        UserLocation.longitude = location.getLongitude();
        UserLocation.accuracy = location.getAccuracy();
        if (map != null) {
            locationLayer.moveMarker(UserLocation.latitude, UserLocation.longitude, UserLocation.accuracy, activity.getString(R.string.current_location));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map may not be ready on the first resume; each later resume retries until it is
        // obtained.
        if (map == null) {
            setupMapIfNeeded();
        }
        if (map != null) {
            // Runs on every resume once a map exists, building a new click listener each time; the
            // listener needs the layers, so this waits for the map.
            initViews();
        }
    }

    private void setupMapIfNeeded() {
        //Try to obtain the map from the SupportMapFragment
        if (map == null) {
            // getMap can return null while the map is not ready; setup is then left to a later
            // resume.
            map = supportMapFragment.getMap();
        }
        //Check if we were successful in obtaining the map
        if (map != null) {
            initLayers();
            showLocationIfAvailable();
            setOnInfoWindowClickListener();
        }
    }

    private void initLayers() {
        activity = getActivity();
        locationLayer = new LocationLayer(activity, map);
        markerLayer = new MarkerLayer(activity, map, dustbins);
        //apply the base layer stored in the user preferences
        int baseLayer = new UserPreferences(activity).getBaseLayer();
        // The stored value goes straight to setMapType, so it must be one of GoogleMap's MAP_TYPE
        // constants.
        map.setMapType(baseLayer);
    }

    private void showLocationIfAvailable() {
        if (UserLocation.latitude != 0 && UserLocation.longitude != 0) {
            // The marker uses the last-location title until onLocationChanged moves it, which
            // passes the current-location title instead.
            locationLayer.addMarker(UserLocation.latitude, UserLocation.longitude, UserLocation.accuracy, activity.getString(R.string.last_location));
        }
    }

    private void setOnInfoWindowClickListener() {
        // The listener keeps the tapped dustbin in its dustbin field, which onActivityResult
        // reads.
        infoWindowClickListener = new InfoWindowClickListener(SearchFragment.this, dustbins, locationLayer);
        map.setOnInfoWindowClickListener(infoWindowClickListener);
    }

    //sets the click listeners on the search white box, search image view and current location white box
    private void initViews() {
        //Initialize Views
        RelativeLayout rlSearchWhiteBox = (RelativeLayout) activity.findViewById(R.id.search_white_box);
        ImageView ivSearch = (ImageView) activity.findViewById(R.id.search);
        ProgressBar pbSearch = (ProgressBar) activity.findViewById(R.id.search_progress);
        //Set click listeners
        SearchFragmentOnClickListener clickListener = new SearchFragmentOnClickListener(activity, rlSearchWhiteBox, ivSearch, pbSearch, markerLayer, map,
                locationLayer);
        ivSearch.setOnClickListener(clickListener);
        rlSearchWhiteBox.setOnClickListener(clickListener);

        RelativeLayout rlCurrentLocationWhiteBox = (RelativeLayout) activity.findViewById(R.id.current_location_white_box);
        rlCurrentLocationWhiteBox.setOnClickListener(clickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 is the only one handled; results for any other code are ignored.
            case 0:
                // Only an OK result has its "vote_status" extra applied, to the dustbin last
                // tapped in an info window.
                if (resultCode == Activity.RESULT_OK) {
                    //if this step is not done then vote status of corresponding dustbin marker will not change
                    if (infoWindowClickListener.dustbin != null)
                        infoWindowClickListener.dustbin.setVoteStatus(data.getStringExtra("vote_status")); //extract result extras
                }
                break;
        }
    }

    @Override
    public void onBaseLayerChange(int type) {
        // Before the map exists the change is skipped here; initLayers later reads the base layer
        // from preferences.
        if (map != null)
            map.setMapType(type);
    }
}
