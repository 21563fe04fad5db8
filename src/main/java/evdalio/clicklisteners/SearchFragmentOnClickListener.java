/*
 * Reacts to taps on the map screen's search box, search icon and current-location box. Both search
 * targets run a DustbinsTask that fills the marker layer, but only when the shared UserLocation
 * has a non-zero position and no earlier task is still running. Otherwise a toast says either that
 * GPS is on and a fix is awaited, or that location is unavailable. The location box moves the
 * camera to the stored position, with the same fallback toasts. Every action is ignored while the
 * map is null.
 */
package evdalio.clicklisteners;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;

import evdalio.asynctasks.DustbinsTask;
import evdalio.layers.LocationLayer;
import evdalio.layers.MarkerLayer;
import evdalio.utils.GpsTracker;
import evdalio.utils.UserLocation;
import evdalio.utils.UserPreferences;

import java.util.Timer;
import java.util.TimerTask;

import studios.applab.evdalio.R;

public class SearchFragmentOnClickListener implements View.OnClickListener {

    private Context context;
    private RelativeLayout rlSearchWhiteBox;
    private ImageView ivSearch;
    private ProgressBar pbSearch;
    private MarkerLayer markerLayer;
    private GoogleMap map;
    private LocationLayer locationLayer;

    private GpsTracker gpsTracker;
    private String userId;
    private DustbinsTask dustbinsTask;

    public SearchFragmentOnClickListener(Context context, RelativeLayout rlSearchWhiteBox, ImageView ivSearch, ProgressBar pbSearch,
            MarkerLayer markerLayer, GoogleMap map, LocationLayer locationLayer) {
        this.context = context;
        this.rlSearchWhiteBox = rlSearchWhiteBox;
        this.ivSearch = ivSearch;
        this.pbSearch = pbSearch;
        this.markerLayer = markerLayer;
        this.map = map;
        this.locationLayer = locationLayer;

        gpsTracker = new GpsTracker(context);

        UserPreferences preferences = new UserPreferences(context);
        userId = String.valueOf(preferences.getUserId());

        // This task is never executed; it gives search() a status to check on the first tap.
        dustbinsTask = new DustbinsTask(context, ivSearch, pbSearch, markerLayer, userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_white_box:
                if (map != null) {
                    search();
                }
                break;
            case R.id.search:
                if (map != null) {
                    // Only the icon tap flashes the white box as pressed; a tap on the box itself
                    // gets its pressed look from the view.
                    showPressState();
                    search();
                }
                break;
            case R.id.current_location_white_box:
                if (map != null) {
                    // A zero latitude or longitude counts as no known position.
                    if (UserLocation.latitude != 0 && UserLocation.longitude != 0) {
                        locationLayer.animateCamera(UserLocation.latitude, UserLocation.longitude);
                    } else if (gpsTracker.isGPSEnabled()) {
                        showToast(context.getString(R.string.waiting_for_location));
                    } else {
                        showToast(context.getString(R.string.location_not_available));
                    }
                }
                break;
        }
    }

    private void search() {
        if (UserLocation.latitude != 0 && UserLocation.longitude != 0) {
            // A tap during a running search is ignored without feedback; a new task object is
            // built for each run because an AsyncTask executes only once.
            if (dustbinsTask.getStatus() != AsyncTask.Status.RUNNING) {
                dustbinsTask = new DustbinsTask(context, ivSearch, pbSearch, markerLayer, userId);
                dustbinsTask.execute();
            }
        } else if (gpsTracker.isGPSEnabled()) {
            showToast(context.getString(R.string.waiting_for_location));
        } else {
            showToast(context.getString(R.string.location_not_available));
        }
    }

    /**
     * Shows the search box as pressed for 60 ms. The reset runs on a Timer thread, which it ends,
     * so it is posted back to the UI thread, because views may only be changed there. context must
     * be an Activity.
     */
    private void showPressState() {
        rlSearchWhiteBox.setPressed(true);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlSearchWhiteBox.setPressed(false);
                    }
                });
            }
        }, 60);
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
