/*
 * Runs MainActivity under Robolectric and checks its third pager page, the leader board. It covers
 * the ranks, names, points and medals in the table, the messages for empty, failed and unreachable
 * replies, the refresh item, and restoring after recreation. setUp starts the backend and signs in
 * user id 1 through shared preferences. Each test registers users and their dustbins before
 * start() builds the activity. Backend.settle follows every step that sends a request, so the
 * reply has been handled before anything is asserted.
 */
package app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import evdalio.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import studios.applab.evdalio.R;
import testsupport.Backend;

/** The LEADER BOARD page of MainActivity, loading from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardFragmentTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    LeaderBoardFragment page;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // commit writes at once, so the activity finds the signed-in user when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE).edit()
                .putInt("user_id", 1).putString("user_name", "ann").commit();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** A new user who located n dustbins (10 points each). */
    static void user(String name, int id, int dustbins) throws Exception {
        Backend.post("signin.php", "task=register&username=" + name + "&password=pw");
        for (int i = 0; i < dustbins; i++) {
            // Latitudes step by 0.01 and the longitude is the user's id, so no two dustbins share
            // a position.
            Backend.post("locate_dustbin.php", "user_id=" + id + "&latitude=" + i * 0.01 + "&longitude=" + id + "&type=Recyclable");
        }
    }

    void start() {
        // setup drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        showPage();
    }

    void showPage() {
        activity = controller.get();
        Backend.settle();
        // Index 2 is the leader board page, and selecting it can start its load, so settle runs
        // again.
        activity.viewPager.setCurrentItem(2);
        Backend.settle();
        // Pager fragments are tagged with the pager's view id and the page position.
        page = (LeaderBoardFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
    }

    String cell(int row, int column) {
        // Row 0 is the header, and columns are rank, username and points.
        return ((TextView) ((TableRow) page.pointsTable.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    Drawable medal(int row) {
        // Element 0 is the left drawable, which is null when the row has no medal.
        return ((TextView) ((TableRow) page.pointsTable.getChildAt(row)).getChildAt(1)).getCompoundDrawables()[0];
    }

    int medalId(int row) {
        return shadowOf(medal(row)).getCreatedFromResId();
    }

    String message() {
        // Returns null while the empty view is hidden, which is the case when the table is shown.
        return page.emptyView.getVisibility() == View.VISIBLE ? page.emptyView.getText().toString() : null;
    }

    @Test
    public void leadersAreListedWithPointsAndMedals() throws Exception {
        user("ann", 1, 150);
        user("bob", 2, 60);
        user("cat", 3, 10);
        user("dan", 4, 5);
        // At 10 points a dustbin, 150 dustbins give 1500 points, shown as 1.5 with a k. Sixty give
        // 600, shown plain. A header and four users make 5 rows.
        start();

        TableLayout table = page.pointsTable;
        assertEquals(View.VISIBLE, table.getVisibility());
        assertEquals(5, table.getChildCount());
        assertEquals("Rank", cell(0, 0));
        assertEquals("Username", cell(0, 1));
        assertEquals("Points", cell(0, 2));
        assertEquals("1", cell(1, 0));
        assertEquals("ann", cell(1, 1));
        // String.format uses the default locale, so the decimal separator matches the app's.
        assertEquals(String.format("%.1f", 1.5) + "k", cell(1, 2));
        assertEquals("600", cell(2, 2));
        assertEquals("dan", cell(4, 1));
        // The top three ranks get gold, silver and bronze, and the fourth gets no medal.
        assertEquals(R.drawable.gold_medal, medalId(1));
        assertEquals(R.drawable.silver_medal, medalId(2));
        assertEquals(R.drawable.bronze_medal, medalId(3));
        assertNull(medal(4));
    }

    @Test
    public void emptyBadAndMissingRepliesShowTheirMessages() throws Exception {
        // With no users registered, the reply is empty and the no_leaders message shows.
        start();
        assertEquals(activity.getString(R.string.no_leaders), message());
        // The message must still be there after the activity is recreated.
        controller.recreate();
        showPage();
        assertEquals(activity.getString(R.string.no_leaders), message());

        String backend = System.getProperty("evdalio.backend");
        // A path that does not exist makes the server answer with a failure, so server_down_error
        // shows.
        System.setProperty("evdalio.backend", backend.replace("/mobile/", "/gone/"));
        page.onOptionsItemSelected(page.refreshItem);
        Backend.settle();
        assertEquals(activity.getString(R.string.server_down_error), message());

        System.setProperty("evdalio.backend", backend);
        // With the backend stopped the connection itself fails, so internet_conn_error shows.
        Backend.stop();
        page.onOptionsItemSelected(page.refreshItem);
        Backend.settle();
        assertEquals(activity.getString(R.string.internet_conn_error), message());
    }

    @Test
    public void refreshShowsOnThisPageReloadsAndEveryThirdShowsAnAd() throws Exception {
        user("ann", 1, 1);
        start();
        assertTrue(page.refreshItem.isVisible());
        assertEquals(2, page.pointsTable.getChildCount());

        user("bob", 2, 2);
        page.onOptionsItemSelected(page.refreshItem);
        // The table is hidden while the request runs.
        assertEquals(View.GONE, page.pointsTable.getVisibility());
        Backend.settle();
        assertEquals(View.VISIBLE, page.pointsTable.getVisibility());
        // The second user's 2 dustbins (20 points) outrank the first user's one (10 points).
        assertEquals("bob", cell(1, 1));
        page.onOptionsItemSelected(page.refreshItem);
        Backend.settle();
        // Only every third refresh shows an ad, so the second refresh opens no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        page.onOptionsItemSelected(page.refreshItem);
        Backend.settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        activity.viewPager.setCurrentItem(0);
        Backend.settle();
        // The refresh item shows only while the leader board page is current.
        assertFalse(page.refreshItem.isVisible());
    }

    @Test
    public void leadersComeBackAfterRecreationWithoutANewRequest() throws Exception {
        user("ann", 1, 1);
        start();
        // Because the backend is stopped before recreation, the rows can only come from saved
        // state, not from a new request.
        Backend.stop();
        controller.recreate();
        showPage();

        assertEquals("ann", cell(1, 1));
        // A null message means the empty view stays hidden.
        assertNull(message());
    }
}
