/*
 * Exercises the search page of MainActivity, the pager fragment at position 0. Its map delegate is
 * a MapsHost.HostMap, whose markers, camera, zoom and map type the assertions read directly. setUp
 * only prepares the backend, static location fields and preferences. Each test then seeds stored
 * values or dustbins before calling start(), which builds the activity. Positions are handed
 * straight to activity.onLocationChanged. locate() records dustbins as user 2.
 */
package app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.MapsHost;
import com.google.android.gms.maps.model.LatLng;

import common.BillingEventFactory;

import evdalio.activities.LocatedByActivity;
import evdalio.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import studios.applab.evdalio.R;
import testsupport.Backend;

/** The SEARCH page of MainActivity on the maps host stand-in, searching the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

    /**
     * Reference point for every position and dustbin offset in these tests.
     */
    static final double LAT = 52.5, LON = 13.4;

    SharedPreferences prefs;
    MainActivity activity;
    MapsHost.HostMap map;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        BillingEventFactory.latitude = 0;
        BillingEventFactory.longitude = 0;
        // Accuracy is static too, so it is reset along with the coordinates.
        BillingEventFactory.currentAccuracy = 0;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE);
        // ann (id 1) searches; bob (id 2) located the dustbins.
        Backend.post("signin.php", "task=register&username=ann&password=pw");
        Backend.post("signin.php", "task=register&username=bob&password=pw");
        prefs.edit().putInt("user_id", 1).putString("user_name", "ann").putBoolean("is_login", true).commit();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        // The cast holds only while the fragment's map is backed by MapsHost; every marker and
        // camera assertion reads this object.
        map = (MapsHost.HostMap) mapFragment().map.delegate;
    }

    MapFragment mapFragment() {
        return (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
    }

    void fix(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // Calling onLocationChanged directly skips permission and provider checks, so most tests
        // need neither.
        activity.onLocationChanged(location);
    }

    void locate(double latitude, double longitude, String type) throws Exception {
        // Spaces become '+' so the form body keeps multi-word types whole; for example "All kind
        // of waste" is sent as "All+kind+of+waste".
        Backend.post("locate_dustbin.php", "user_id=2&latitude=" + latitude + "&longitude=" + longitude
                + "&type=" + type.replace(' ', '+'));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        Backend.settle();
    }

    /**
     * Returns the first marker with this exact title. A missing one raises AssertionError naming
     * the title, which fails the test.
     */
    MapsHost.HostMarker marker(String title) {
        for (MapsHost.HostMarker marker : map.markers) {
            if (marker.title.equals(title)) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    void assertToast(int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapBecomesReadyWithStoredTypeAndLastLocation() {
        // Stored before start() so the map reads them when it becomes ready. Coordinates and
        // accuracy are stored as floats, which is why the latitude is compared with a 1e-6
        // tolerance.
        prefs.edit().putInt("base_layer", GoogleMap.MAP_TYPE_HYBRID).putFloat("cache_latitude", (float) LAT)
                .putFloat("cache_longitude", (float) LON).putFloat("accuracy", 12.5f).commit();
        start();

        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType);
        MapsHost.HostMarker last = marker("Last location");
        assertEquals("Accurate to 12.5 meters", last.snippet);
        assertEquals(R.drawable.ic_maps_indicator_current_position, last.icon);
        assertEquals(LAT, map.cameraTarget.latitude, 1e-6);
        // Centring on the stored location uses zoom 18.
        assertEquals(18f, map.zoom, 0);
        assertNotNull(map.infoWindowClickListener);
    }

    @Test
    public void fixAddsThenMovesTheCurrentLocationMarker() {
        start();
        assertTrue(map.markers.isEmpty());

        fix(LAT, LON, 10f);
        MapsHost.HostMarker own = marker("Current location");
        assertEquals("Accurate to 10.0 meters", own.snippet);
        assertEquals(LON, map.cameraTarget.longitude, 1e-9);

        // The info window is opened first so the test can see that it survives the marker update.
        own.showInfoWindow();
        fix(LAT + 0.01, LON + 0.02, 4f);
        assertEquals(1, map.markers.size());
        assertEquals(LAT + 0.01, own.position.latitude, 1e-9);
        assertEquals("Accurate to 4.0 meters", own.snippet);
        assertTrue(own.isInfoWindowShown());
        assertEquals(LON + 0.02, map.cameraTarget.longitude, 1e-9);
        assertEquals(18f, map.zoom, 0);
    }

    @Test
    public void searchShowsEachDustbinByTypeAndDistanceAndFramesThem() throws Exception {
        // Offsets are in latitude only: about 500 m, 1.5 km and 2.4 km from the reference point
        // (0.0217 × ~111 km ≈ 2413 m ≈ 1.5 miles). The expected snippets show these in metres, km
        // and miles.
        locate(LAT + 0.0045, LON, "Recyclable");
        locate(LAT + 0.0135, LON, "Non Recyclable");
        locate(LAT - 0.0217, LON, "All kind of waste");
        start();
        fix(LAT, LON, 10f);

        click(R.id.search);
        // Four markers: the three dustbins plus the user's own.
        assertEquals(4, map.markers.size());
        MapsHost.HostMarker near = marker(activity.getString(R.string.recyclable));
        assertEquals(R.drawable.recyclable_dustbin, near.icon);
        assertTrue(near.snippet, near.snippet.matches("50\\d\\.\\d meters away"));
        MapsHost.HostMarker middle = marker(activity.getString(R.string.non_recyclable));
        assertEquals(R.drawable.non_recyclable_dustbin, middle.icon);
        assertEquals("1.5 km away", middle.snippet);
        MapsHost.HostMarker far = marker(activity.getString(R.string.all_kind_of_waste));
        assertEquals(R.drawable.mix_dustbin, far.icon);
        assertEquals("1.5 miles away", far.snippet);
        // The camera bounds run from the southernmost dustbin to the northernmost. All three share
        // LON, so the south-west longitude equals it.
        assertEquals(LAT - 0.0217, map.cameraBounds.southwest.latitude, 1e-9);
        assertEquals(LAT + 0.0135, map.cameraBounds.northeast.latitude, 1e-9);
        assertEquals(LON, map.cameraBounds.southwest.longitude, 1e-9);

        // A second search (the box) replaces the markers: the old ones go.
        click(R.id.search_white_box);
        // After the second search the map again holds four markers, but the earlier dustbin
        // markers are gone. The fragment's own record holds three entries, keyed by marker id as
        // the vote test below reads them.
        assertEquals(4, map.markers.size());
        assertFalse(map.markers.contains(near));
        assertEquals(3, mapFragment().markers.size());
    }

    @Test
    public void searchReportsEmptyBadAndMissingReplies() throws Exception {
        start();
        fix(LAT, LON, 10f);
        // Nobody has recorded a dustbin, so the search comes back empty and toasts
        // no_dustbin_found.
        click(R.id.search_white_box);
        assertToast(R.string.no_dustbin_found);

        // A path the server does not serve answers with an HTML error page.
        String backend = System.getProperty("evdalio.backend");
        System.setProperty("evdalio.backend", backend.replace("/mobile/", "/gone/"));
        click(R.id.search_white_box);
        assertToast(R.string.server_down_error);
        System.setProperty("evdalio.backend", backend);

        // Stopping the server after the address is restored makes the search fail on the
        // connection itself.
        Backend.stop();
        click(R.id.search_white_box);
        assertToast(R.string.internet_conn_error);
    }

    @Test
    public void searchWithoutAFixWaitsOrSaysNoneIsAvailable() {
        // Permission is granted so the activity looks at the GPS provider, but no position is ever
        // delivered. With GPS on the search toasts waiting_for_location, with it off
        // location_not_available, and neither adds a marker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(R.id.search_white_box);
        assertToast(R.string.waiting_for_location);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(R.id.search_white_box);
        assertToast(R.string.location_not_available);
        assertTrue(map.markers.isEmpty());
    }

    @Test
    public void currentLocationBoxAsksForPermissionOrCentresOnTheFix() {
        start();
        ShadowActivity shadow = shadowOf(activity);
        // Permission was never granted in this test, so the first click asks for fine location
        // with request code 1.
        assertNull(shadow.getLastRequestedPermission());

        click(R.id.current_location_white_box);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        fix(LAT, LON, 10f);
        // The camera is moved away first, so the assertions prove that the click centres on the
        // known position again.
        map.moveCamera(MapsHost.CAMERAS.newLatLng(new LatLng(0.5, 0.5)));
        click(R.id.current_location_white_box);
        assertEquals(LAT, map.cameraTarget.latitude, 1e-9);
        assertEquals(LON, map.cameraTarget.longitude, 1e-9);
    }

    @Test
    public void layersMenuSetsStoresAndChecksTheMapType() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_layers);
        // Before any choice the normal layer is the checked item.
        assertTrue(activity.normalLayerItem.isChecked());

        activity.onContextItemSelected(activity.satelliteLayerItem);
        // The satellite item sets the hybrid map type and stores it. Reading base_layer with
        // default 0 tells "stored" apart from "absent", since MAP_TYPE_NORMAL is 1.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, prefs.getInt("base_layer", 0));
        shadowOf(activity).clickMenuItem(R.id.action_layers);
        assertTrue(activity.satelliteLayerItem.isChecked());
        assertFalse(activity.normalLayerItem.isChecked());

        activity.onContextItemSelected(activity.normalLayerItem);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, prefs.getInt("base_layer", 0));
    }

    /** Searches from LAT, LON with one dustbin of bob's there and returns its marker. */
    MapsHost.HostMarker searchOneDustbin() throws Exception {
        // One dustbin of bob's close to the reference point, found by a search from there.
        locate(LAT + 0.001, LON + 0.002, "Recyclable");
        start();
        fix(LAT, LON, 10f);
        click(R.id.search_white_box);
        return marker(activity.getString(R.string.recyclable));
    }

    @Test
    public void infoWindowOfADustbinOpensItsDetailsAndTheOwnMarkerNothing() throws Exception {
        MapsHost.HostMarker dustbin = searchOneDustbin();

        // The user's own marker opens nothing when its info window is clicked.
        map.clickInfoWindow(marker("Current location"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        map.clickInfoWindow(dustbin);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LocatedByActivity.class.getName(), intent.getComponent().getClassName());
        // A dustbin's info window opens LocatedByActivity for a result. The extras carry the
        // backend's record id, the locator's id and name, points, position, and for an unvoted
        // dustbin "unknown" with 0 up votes.
        assertEquals(Backend.server.dustbins.get(0).id, intent.getIntExtra("dustbin_id", 0));
        assertEquals(2, intent.getIntExtra("user_id", 0));
        assertEquals("bob", intent.getStringExtra("username"));
        assertEquals(10, intent.getLongExtra("points_value", 0));
        assertEquals(LAT + 0.001, intent.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(LON + 0.002, intent.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals("unknown", intent.getStringExtra("vote_status"));
        assertEquals(0, intent.getIntExtra("up_votes", -1));
    }

    @Test
    public void infoWindowOfADustbinOpensItsDetailsBeforeAnyOwnMarker() throws Exception {
        // Granted on request: the last known GPS fix sets the position but adds no own marker.
        locate(LAT + 0.001, LON + 0.002, "Recyclable");
        start();
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.location.gps", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(LAT);
        last.setLongitude(LON);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        click(R.id.search_white_box);
        // The last known position is enough to search from, yet only the dustbin's marker is on
        // the map, with none for the user.
        assertEquals(1, map.markers.size());

        map.clickInfoWindow(marker(activity.getString(R.string.recyclable)));
        assertEquals(LocatedByActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void voteStatusFromTheDetailsReachesTheDustbinsRecord() throws Exception {
        MapsHost.HostMarker dustbin = searchOneDustbin();
        map.clickInfoWindow(dustbin);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;

        // The details screen answers with RESULT_OK and a vote status. This is stored in the
        // fragment's record for the marker's id.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("vote_status", "up"));
        assertEquals("up", mapFragment().markers.get(dustbin.id).voteStatus);
    }
}
