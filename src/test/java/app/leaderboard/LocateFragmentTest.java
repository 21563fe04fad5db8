/*
 * Exercises the locate page of MainActivity against a running Backend. setUp resets the static
 * location fields in BillingEventFactory and registers ann and then bob on the backend. It stores
 * ann as the signed-in user, grants fine location and reports a GPS feature, all before the
 * activity is built. It then picks the pager fragment at position 1. The helpers fix() and click()
 * call Backend.settle() after acting, so replies from the backend have been applied before any
 * assertion reads the page.
 */
package app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import common.BillingEventFactory;

import evdalio.activities.MainActivity;

import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import studios.applab.evdalio.R;
import testsupport.Backend;

/** The LOCATE page of MainActivity, reporting to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocateFragmentTest {

    ShadowLocationManager locations;
    MainActivity activity;
    LocateFragment page;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Static fields keep their values from one test to the next, so each test starts at 0,0
        // with no location marked available.
        BillingEventFactory.latitude = 0;
        BillingEventFactory.longitude = 0;
        BillingEventFactory.isLocationAvailable = false;
        Application app = RuntimeEnvironment.getApplication();
        Backend.post("signin.php", "task=register&username=ann&password=pw");
        Backend.post("signin.php", "task=register&username=bob&password=pw");
        // commit() writes synchronously, so the activity built below already finds ann's id and
        // name.
        app.getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE).edit()
                .putInt("user_id", 1).putString("user_name", "ann").commit();
        // Permission and GPS feature are set before the activity is created, so any check it makes
        // on creation sees them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.location.gps", true);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.settle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>";
        // position 1 holds the locate page.
        page = (LocateFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    void fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.4);
        // simulateLocation hands the location to the listeners registered with the location
        // manager, which is how the page learns of it here.
        locations.simulateLocation(location);
        Backend.settle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        Backend.settle();
    }

    @Test
    public void withoutAFixTheStatusFollowsTheGps() {
        assertEquals(activity.getString(R.string.waiting_for_location_2), page.locationStatus.getText().toString());
        assertEquals(Color.parseColor("#FF8800"), page.locationStatus.getCurrentTextColor());
        assertFalse(page.submitButton.isEnabled());

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Backend.settle();
        assertEquals(activity.getString(R.string.location_not_available_2), page.locationStatus.getText().toString());

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Backend.settle();
        assertEquals(activity.getString(R.string.waiting_for_location_2), page.locationStatus.getText().toString());
    }

    @Test
    public void aFixShowsLocationFoundAndTheAddress() {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main Street");
        // The geocoder shadow answers every reverse lookup with this one-line address, which the
        // page then shows in R.id.address.
        shadowOf(page.geocoder).setFromLocation(Collections.singletonList(address));
        fix();

        assertEquals(activity.getString(R.string.location_found), page.locationStatus.getText().toString());
        // Once a location arrives, the status colour changes from the orange above to this colour.
        assertEquals(Color.parseColor("#FF669900"), page.locationStatus.getCurrentTextColor());
        TextView addressView = activity.findViewById(R.id.address);
        assertEquals(View.VISIBLE, addressView.getVisibility());
        assertEquals("1 Main Street", addressView.getText().toString());
    }

    @Test
    public void togglesGiveTheTypeAndSubmitNeedsTypeAndFix() {
        click(R.id.recyclable);
        assertEquals("Recyclable", page.listener.wasteType);
        assertFalse(page.submitButton.isEnabled());

        fix();
        assertTrue(page.submitButton.isEnabled());
        click(R.id.non_recyclable);
        assertEquals("All kind of waste", page.listener.wasteType);
        click(R.id.recyclable);
        assertEquals("Non Recyclable", page.listener.wasteType);
        assertTrue(page.submitButton.isEnabled());
        click(R.id.non_recyclable);
        assertNull(page.listener.wasteType);
        assertFalse(page.submitButton.isEnabled());
    }

    /**
     * Selects Recyclable and then presses submit, which assumes no toggle was on beforehand.
     */
    void submit() {
        click(R.id.recyclable);
        click(R.id.submit);
    }

    @Test
    public void submitReportsTheDustbinOrWhoLocatedItAlready() throws Exception {
        fix();
        submit();
        assertEquals(activity.getString(R.string.thanks_on_locate), ShadowToast.getTextOfLatestToast());
        String search = Backend.post("api/search.php", "user_id=1&latitude=52.5&longitude=13.4&radius=10");
        assertTrue(search, search.contains("\"type\":\"Recyclable\"") && search.contains("\"username\":\"ann\""));

        click(R.id.submit);
        assertEquals("This dustbin was already located by you", ShadowToast.getTextOfLatestToast());

        // bob records a dustbin at 40,-3 directly on the backend. Moving the static coordinates
        // there makes the next submit land on his record, so the page sends the coordinates held
        // in BillingEventFactory. The expected text ends with a space after the name.
        Backend.post("locate_dustbin.php", "user_id=2&latitude=40.0&longitude=-3.0&type=Recyclable");
        BillingEventFactory.latitude = 40.0;
        BillingEventFactory.longitude = -3.0;
        click(R.id.submit);
        assertEquals("This dustbin was already located by bob ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badReplyAndNoConnectionToastTheirErrors() {
        fix();
        // This first submit succeeds, so the two failures below come only from the changed address
        // and from the stopped server.
        submit();
        String backend = System.getProperty("evdalio.backend");
        // The backend address is read from this system property. A path the server does not serve
        // gives a reply the page cannot use, shown as server_down_error.
        System.setProperty("evdalio.backend", backend.replace("/mobile/", "/gone/"));
        click(R.id.submit);
        assertEquals(activity.getString(R.string.server_down_error), ShadowToast.getTextOfLatestToast());

        // The address is restored before the server is stopped, so the last failure comes from the
        // refused connection (internet_conn_error) and not from the wrong path.
        System.setProperty("evdalio.backend", backend);
        Backend.stop();
        click(R.id.submit);
        assertEquals(activity.getString(R.string.internet_conn_error), ShadowToast.getTextOfLatestToast());
    }
}
