package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.LocationHelper;
import common.BillingEventFactory;
import maps.MapHelper;
import app.markers.MarkerCollection;
import app.maps.client.MapClient;
import app.search.DustbinSearchTask;

import java.util.Timer;
import java.util.TimerTask;

import studios.applab.evdalio.R;

/** Performs the search or moves to the current location when the matching control is clicked. */
public final class MapControlListener implements View.OnClickListener {

    /** The context in which this task is being executed. */
    public Context context;

    /** The graphic for the button that initiates a search. */
    public RelativeLayout searchLayout;

    /** The search icon, hidden while a search runs. */
    public ImageView searchIcon;

    /** A progress bar that is used to display when the search is in progress. */
    public ProgressBar progressBar;

    /** The map; every control does nothing until it is set. */
    public MapClient map;

    /** The marker of the user's position, which the current-location control centres on. */
    public MapHelper ownLocation;

    /** The dustbin markers that a search replaces. */
    public MarkerCollection dustbinMarkers;

    /** Used to check whether a location can be obtained. */
    public LocationHelper locationProvider;

    /**
     * The most recent search task. It is replaced before each run because an AsyncTask instance
     * can execute only once.
     */
    public DustbinSearchTask searchTask;

    /**
     * Stored user id as text, read once at construction. It is "-1" when none is saved.
     */
    public String userIdText;

    /**
     * Prepares a new listener to perform a search.
     *
     * @param context the activity in which this button was clicked.
     * @param searchLayout the layout pressed (only used to show the pressed state).
     * @param searchIcon the search icon, hidden while a search runs.
     * @param progressBar a progress bar to display new results are loading.
     * @param dustbinMarkers the dustbin markers that a search replaces.
     * @param map the map.
     * @param ownLocation the marker of the user's position.
     */
    public MapControlListener(Activity context, RelativeLayout searchLayout, ImageView searchIcon, ProgressBar progressBar, MarkerCollection dustbinMarkers, MapClient map, MapHelper ownLocation) {
        this.context = context;
        this.searchLayout = searchLayout;
        this.searchIcon = searchIcon;
        this.progressBar = progressBar;
        this.dustbinMarkers = dustbinMarkers;
        this.map = map;
        this.ownLocation = ownLocation;
        this.locationProvider =  new LocationHelper(context);
        this.userIdText = String.valueOf(context.getSharedPreferences(
                "dustbin_finder", Context.MODE_PRIVATE).getInt(
                "user_id", -1));
        // Created only so getStatus() can be checked before the first search. It is not executed
        // here.
        searchTask = new DustbinSearchTask(context, searchIcon, progressBar, dustbinMarkers, userIdText);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                // Every control does nothing until the map is set.
                if (map != null) {
                    searchLayout.setPressed(true);

                    // The layout stays pressed for 60 ms. DelayedClickTask then clears it on the
                    // UI thread and ends the timer, while the search starts at once.
                    Timer timer = new Timer();
                    TimerTask timerTask = new DelayedClickTask(this, timer);

                    // display the pressed effect for a while
                    timer.schedule(timerTask, 60L);

                    startSearch();
                }
                break;
            case R.id.search_white_box:
                if (map != null) {
                    startSearch();
                }
                break;
            case R.id.current_location_white_box:
                if (map != null) {
                    // A latitude or longitude of exactly 0.0 counts as no location fix yet.
                    if(BillingEventFactory.latitude == 0.0 || BillingEventFactory.longitude == 0.0) {
                        // Only this control asks for location permission. Search just reports that
                        // no location is available.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            if (locationProvider.isGpsEnabled()) {
                                showToast(context.getString(R.string.waiting_for_location));
                            } else {
                                showToast(context.getString(R.string.location_not_available));
                            }
                        } else {
                            // Request code 1. The answer comes back to the activity's
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        }
                    } else {
                        ownLocation.centerOn(BillingEventFactory.latitude, BillingEventFactory.longitude);
                    }
                }
                break;
        }
    }

    public final void startSearch() {
        // Same no-fix rule as the location control: a 0.0 coordinate blocks the search and shows a
        // toast instead.
        if(BillingEventFactory.latitude == 0.0 || BillingEventFactory.longitude == 0.0) {
            if(locationProvider.isGpsEnabled()) {
                showToast(context.getString(R.string.waiting_for_location));
            } else {
                showToast(context.getString(R.string.location_not_available));
            }
        } else if(searchTask.getStatus() != AsyncTask.Status.RUNNING) {
            searchTask = new DustbinSearchTask(context, searchIcon, progressBar, dustbinMarkers, userIdText);
            searchTask.execute();
        }
    }

    public final void showToast(String message) {
        Toast toastMsg = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toastMsg.show();
    }
}
