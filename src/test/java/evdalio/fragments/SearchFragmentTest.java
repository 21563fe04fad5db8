/*
 * Hosts SearchFragment in a bare activity that implements LocationChangeNotifier, against a fresh
 * backend with user 1 logged in. Tests read the page's child map fragment through MapsHost.HostMap
 * to count markers and click info windows. tearDown resets the static UserLocation coordinates,
 * since they outlive a test.
 */
package evdalio.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.MapsHost;

import evdalio.activities.LocatedByActivity;
import evdalio.interfaces.LocationChangeNotifier;
import evdalio.utils.UserLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import studios.applab.evdalio.R;
import testsupport.Backend;

/** The older SEARCH page (SearchFragment) on the maps host stand-in, in a plain host activity. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /** The older page's host: the location listener it makes reports to its activity. */
    public static class Host extends AppCompatActivity implements LocationChangeNotifier {
        /**
         * Left empty, because location callbacks are not under test here.
         */
        @Override
        public void onLocationChanged(Location location) {}
    }

    ActivityController<Host> controller;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE)
                .edit().putInt("user_id", 1).commit();
        controller = Robolectric.buildActivity(Host.class).setup();
        // commitNow attaches the page synchronously, so page() finds it by tag right away.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SearchFragment(), "search").commitNow();
    }

    @After
    public void tearDown() {
        Backend.stop();
        UserLocation.latitude = 0;
        UserLocation.longitude = 0;
    }

    SearchFragment page() {
        return (SearchFragment) controller.get().getSupportFragmentManager().findFragmentByTag("search");
    }

    @Test
    public void recreatingThePageKeepsOneMap() {
        // Recreation restores the page and its children from saved state; counting children tagged
        // map_fragment catches a second map added on top of the restored one.
        controller.recreate();
        int maps = 0;
        for (Fragment child : page().getChildFragmentManager().getFragments()) {
            maps += "map_fragment".equals(child.getTag()) ? 1 : 0;
        }
        assertEquals(1, maps);
    }

    @Test
    public void infoWindowOfADustbinOpensItsDetailsBeforeAnyOwnMarker() throws Exception {
        Backend.post("signin.php", "task=register&username=bob&password=pw");
        // The dustbin is located by user 1, a few metres from the position set below.
        Backend.post("locate_dustbin.php", "user_id=1&latitude=52.501&longitude=13.402&type=Recyclable");
        // The position is known, but no fix has reached this page, so it has no own marker.
        UserLocation.latitude = 52.5;
        UserLocation.longitude = 13.4;
        // Clicking the search box searches around UserLocation; settling delivers the reply that
        // places the markers.
        controller.get().findViewById(R.id.search_white_box).performClick();
        Backend.settle();
        MapsHost.HostMap map = ((SupportMapFragment) page().getChildFragmentManager()
                .findFragmentByTag("map_fragment")).getMap().map;
        // Only the dustbin's marker exists, so index 0 is the dustbin and not the user's own
        // position.
        assertEquals(1, map.markers.size());

        map.clickInfoWindow(map.markers.get(0));
        // The details screen is started for a result, which is how LocatedByActivity hands the
        // vote back.
        assertEquals(LocatedByActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
