/*
 * Drives the dustbin details screen with the extras a map marker's info window would supply,
 * against a fresh backend seeded with two registered users and one dustbin located by the second.
 * open() rebuilds the activity for each case. Tests click a thumb, then call Backend.settle() so
 * the vote request's result reaches the UI before they check toasts, thumb selection and the
 * result returned on finish. The user id in shared preferences decides who is viewing, and so
 * whether voting is allowed.
 */
package evdalio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import common.BillingEventFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import studios.applab.evdalio.R;
import testsupport.Backend;

/** Opened from a dustbin marker's info window (MapSearchTest); votes go to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocatedByActivityTest {

    /**
     * Holds the most recently opened activity; open() replaces it, so text() and medal() always
     * read the latest screen.
     */
    LocatedByActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.post("signin.php", "task=register&username=ann&password=pw");
        Backend.post("signin.php", "task=register&username=bob&password=pw");
        // On a fresh backend the two registrations get user ids 1 and 2, and this dustbin, located
        // by user 2, gets dustbin id 1, which matches the extras open() sends.
        Backend.post("locate_dustbin.php", "user_id=2&latitude=52.5&longitude=13.4&type=Recyclable");
        // The viewer is user 1, not the locator, so votes are accepted unless a test overwrites
        // user_id, as noVoteOnOnesOwnDustbin does with 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE).edit()
                .putInt("user_id", 1).putString("user_name", "ann").commit();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The extras OnInfoWindowClickListenerStub puts for bob's dustbin 1. */
    void open(long points, String vote, int upVotes) {
        // Points travel twice, as display text and as a long; vote_status carries the viewer's
        // earlier vote and up_votes the count of up-votes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocatedByActivity.class)
                .putExtra("dustbin_id", 1).putExtra("user_id", 2).putExtra("username", "bob")
                .putExtra("points_text", String.valueOf(points)).putExtra("points_value", points)
                .putExtra("latitude", 52.5).putExtra("longitude", 13.4)
                .putExtra("vote_status", vote).putExtra("up_votes", upVotes);
        // Each call builds a new activity through the full lifecycle; the earlier one is not
        // finished.
        activity = Robolectric.buildActivity(LocatedByActivity.class, intent).setup().get();
    }

    TextView text(int id) {
        return activity.findViewById(id);
    }

    int medal() {
        // Index 2 of getCompoundDrawables is the end (right) drawable, and the shadow reports the
        // resource it was created from, so the medal is compared by drawable id.
        return shadowOf(text(R.id.medal).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void showsTheLocatorPointsMedalUpVotesAndEarlierVote() {
        // 1200 points shows the gold medal; the earlier "up" vote preselects the thumb-up, and 3
        // up-votes appear as a sentence.
        open(1200, "up", 3);
        assertEquals("bob", text(R.id.username).getText().toString());
        assertEquals("Points: 1200", text(R.id.points).getText().toString());
        assertEquals(R.drawable.gold_medal, medal());
        assertEquals("3 found it useful", text(R.id.up_votes).getText().toString());
        assertTrue(activity.findViewById(R.id.thumb_up).isSelected());

        // 700 points gives silver, and with 0 up-votes the count line is hidden instead of showing
        // zero.
        open(700, "down", 0);
        assertEquals(R.drawable.silver_medal, medal());
        assertEquals(View.GONE, text(R.id.up_votes).getVisibility());
        assertTrue(activity.findViewById(R.id.thumb_down).isSelected());

        // 250 points still gives bronze, and a vote status that is neither "up" nor "down" leaves
        // both thumbs unselected.
        open(250, "unknown", 0);
        assertEquals(R.drawable.bronze_medal, medal());
        assertFalse(activity.findViewById(R.id.thumb_up).isSelected());

        // One point below the bronze case, 249, hides the medal view entirely.
        open(249, "unknown", 0);
        assertEquals(View.GONE, text(R.id.medal).getVisibility());
    }

    @Test
    public void thumbsPostTheVoteSelectOneAndHandItBack() throws Exception {
        open(10, "unknown", 0);
        activity.findViewById(R.id.thumb_up).performClick();
        // The click starts the vote request; settling the main looper delivers its result, which
        // shows the thanks toast and keeps the thumb selected.
        Backend.settle();
        assertEquals(activity.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.thumb_up).isSelected());
        // The search reply for user 1 at the dustbin's position carries the stored vote, showing
        // it reached the server and not only the screen.
        String search = Backend.post("api/search.php", "user_id=1&latitude=52.5&longitude=13.4&radius=10");
        assertTrue(search, search.contains("\"vote_status\":\"up\"") && search.contains("\"vote_up\":1"));

        activity.findViewById(R.id.thumb_down).performClick();
        Backend.settle();
        // Switching to thumb-down deselects thumb-up; at most one thumb is selected at a time.
        assertTrue(activity.findViewById(R.id.thumb_down).isSelected());
        assertFalse(activity.findViewById(R.id.thumb_up).isSelected());

        // Finishing returns RESULT_OK with the latest vote, so whatever opened the screen for a
        // result receives it.
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("down", shadowOf(activity).getResultIntent().getStringExtra("vote_status"));
    }

    @Test
    public void aFailedVoteIsUndone() {
        open(10, "unknown", 0);
        // With the server stopped, the backend setting still points at its port, so the vote
        // request is refused.
        Backend.stop();
        activity.findViewById(R.id.thumb_up).performClick();
        Backend.settle();
        assertEquals(activity.getString(R.string.internet_conn_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.thumb_up).isSelected());
        // After the failure the listener's vote type rolls back to the earlier "unknown", and the
        // thumb is deselected.
        assertEquals("unknown", activity.voteListener.voteType);
    }

    @Test
    public void noVoteOnOnesOwnDustbin() throws Exception {
        // The viewer becomes user 2, the same id the extras give as the dustbin's locator.
        RuntimeEnvironment.getApplication().getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE).edit()
                .putInt("user_id", 2).commit();
        open(10, "unknown", 0);
        activity.findViewById(R.id.thumb_up).performClick();
        Backend.settle();
        assertEquals(activity.getString(R.string.cannot_vote_self), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.thumb_up).isSelected());
        // A null vote type means no vote was recorded at all, and the search reply still shows
        // zero up-votes.
        assertNull(activity.voteListener.voteType);
        assertTrue(Backend.post("api/search.php", "user_id=2&latitude=52.5&longitude=13.4&radius=10").contains("\"vote_up\":0"));
    }

    @Test
    public void directionsOnlyWithGoogleMaps() {
        // These static coordinates act as the starting point of the directions; the destination
        // comes from the dustbin's extras.
        BillingEventFactory.latitude = 52.4;
        BillingEventFactory.longitude = 13.3;
        open(10, "unknown", 0);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Without the maps package installed, the directions item is left out of the menu.
        assertNull(menu.findItem(R.id.action_directions));

        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // Installing a package with that name is enough for the item to appear on the next menu
        // creation.
        shadowOf(activity.getPackageManager()).installPackage(maps);
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_directions) != null);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_directions));
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // saddr is 52.4,13.3 from the static fields set above, and daddr is 52.5,13.4 from the
        // extras sent by open().
        assertEquals("http://maps.google.com/maps?saddr=52.4,13.3&daddr=52.5,13.4", directions.getDataString());
        assertEquals("com.google.android.apps.maps", directions.getComponent().getPackageName());
    }
}
