/*
 * Shows who located a dustbin, with their points, a medal tier and how many found it useful, and
 * lets the viewer vote on it. All values are read from the launching intent's extras in onCreate.
 * A VoteListener built there receives clicks on both thumb icons and is given the earlier vote as
 * its selected view. When the screen closes through finish or the home button, the listener's
 * voteType, if set, goes back to the caller as the vote_status result. A directions action appears
 * only when the Maps app is installed, and it routes from coordinates held statically on
 * BillingEventFactory to this dustbin.
 */
package evdalio.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AppInfo;

import app.ui.VoteListener;

import common.BillingEventFactory;

import studios.applab.evdalio.R;

public class LocatedByActivity extends AppCompatActivity{

    /**
     * Passed with userId to the VoteListener, so a vote is tied to this dustbin and this user.
     */
    public int dustbinId;
    public int userId;
    public String username;
    /**
     * pointsText is shown as given, while pointsValue alone picks the medal tier, so the two
     * arrive separately and are not checked against each other.
     */
    public String pointsText;
    public long pointsValue;
    public int upVotes;
    public String voteStatus;
    public VoteListener voteListener;

    /**
     * Supplies the package manager used to detect the Maps app and the context used to launch it.
     */
    public AppInfo mapsNavigator;
    /**
     * Dustbin coordinates, used only as the destination in the directions URL.
     */
    public double latitude;
    public double longitude;

    @Override
    public final void finish() {
        // report the vote status back only once one has been set
        if(voteListener.voteType != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("vote_status", voteListener.voteType);
            setResult(Activity.RESULT_OK, resultIntent);
        }
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_located_by);

        Intent activityIntent = getIntent();
        Bundle extras = activityIntent.getExtras();
        // getExtras is used without a null check, and missing numeric keys read as 0 while missing
        // strings read as null.
        dustbinId = extras.getInt("dustbin_id");
        userId = extras.getInt("user_id");
        username = extras.getString("username");
        pointsText = extras.getString("points_text");
        pointsValue = extras.getLong("points_value");
        latitude = extras.getDouble("latitude");
        longitude = extras.getDouble("longitude");

        // Compared with equals below, so this extra must be present: "unknown", "up", or any other
        // value, which is treated as a down vote.
        voteStatus = extras.getString("vote_status");
        upVotes = extras.getInt("up_votes");

        mapsNavigator = new AppInfo(this);

        TextView usernameTv = (TextView)findViewById(R.id.username);
        usernameTv.setText(username);

        TextView pointsTv = (TextView)findViewById(R.id.points);
        pointsTv.setText(getString(R.string.points)+": "+ pointsText);

        // display medal for users that have 250 points and over
        if(pointsValue >= 250){
            TextView medalTv = (TextView)findViewById(R.id.medal);
            medalTv.setVisibility(View.VISIBLE);
            medalTv.setText(getString(R.string.medal));

            // Tiers are 1000 and up for gold, 500 to 999 for silver, and 250 to 499 for bronze, so
            // 750 points gives silver and 300 gives bronze.
            if(pointsValue >= 1000) {
                medalTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gold_medal, 0);
            }
            else if((pointsValue >= 500) && (pointsValue < 1000)) {
                medalTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.silver_medal, 0);
            }else {
                // users with 250-499 points
                medalTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bronze_medal, 0);
            }
        }

        if(upVotes > 0){
            TextView upVotesTv = (TextView)findViewById(R.id.up_votes);
            upVotesTv.setVisibility(View.VISIBLE);
            // The count comes first with no separator added here, so 3 up votes shows as 3
            // followed directly by the found_it_useful text.
            upVotesTv.setText(upVotes+getString(R.string.found_it_useful));
        }

        // setup vote listener
        voteListener = new VoteListener(this, dustbinId, userId);

        // One listener serves both icons, so it tells them apart by the clicked view.
        ImageView thumbUp = ((ImageView)findViewById(R.id.thumb_up));
        thumbUp.setOnClickListener(voteListener);

        ImageView thumbDown = ((ImageView)findViewById(R.id.thumb_down));
        thumbDown.setOnClickListener(voteListener);

        // "unknown" leaves both icons unselected; otherwise the matching icon is marked selected
        // and handed to the listener as its current choice.
        if(!voteStatus.equals("unknown")) {
            if (voteStatus.equals("up")) {
                // set the selected icon to thumbs up
                thumbUp.setSelected(true);
                // make it active
                voteListener.selectedView = thumbUp;
            }else {
                // set the selected icon to thumbs down
                thumbDown.setSelected(true);
                // make it active
                voteListener.selectedView = thumbDown;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // directions are only offered when Google Maps is installed
        boolean mapsInstalled = false;
        try {
            // When the package is absent this throws NameNotFoundException before the flag is set,
            // so the directions menu is never inflated.
            mapsNavigator.packageManager.getApplicationInfo("com.google.android.apps.maps", 0);
            mapsInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(mapsInstalled){
            // inflate the menu
            getMenuInflater().inflate(R.menu.actions_located_by, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_directions) {
            // open Google Maps with directions from the current position to the dustbin
            try {
                // The start point comes from the static latitude and longitude on
                // BillingEventFactory, not from this activity's extras.
                String source = BillingEventFactory.latitude + "," + BillingEventFactory.longitude;
                String destination = latitude + "," + longitude;
                String url = "http://maps.google.com/maps?saddr=" + source + "&daddr=" + destination;
                Intent navigationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Naming the Maps component skips the app chooser, and if it cannot be started,
                // ActivityNotFoundException is caught and nothing opens.
                navigationIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                mapsNavigator.context.startActivity(navigationIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }else if(id == android.R.id.home){
            // report the vote status back only once one has been set
            if(voteListener.voteType != null) {
                // Sets the same result that finish would, before super handles the home action.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("vote_status", voteListener.voteType);
                setResult(Activity.RESULT_OK, resultIntent);
            }
        }

        // Returning super's value leaves handling of every item, including home, to the base class
        // as well.
        return super.onOptionsItemSelected(item);
    }
}
