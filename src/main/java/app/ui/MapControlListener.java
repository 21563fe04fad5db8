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
import app.maps.client.ResultsListener;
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

    /** A graphic image of the result found, if applicable. */
    public ImageView resultImage;

    /** A progress bar that is used to display when the search is in progress. */
    public ProgressBar progressBar;

    /** A reference to a listener, to be notified of the new search results. */
    public ResultsListener resultsListener;

    /** A reference to a listener, to be notified of the new location of user. */
    public MapHelper locationHelper;

    /** A reference to the view that is to display the search results. */
    public MarkerCollection resultsView;

    /** Used to check whether a location can be obtained. */
    public LocationHelper locationProvider;

    /**
     * The most recent search task. It is replaced before each run because an AsyncTask instance
     * can execute only once.
     */
    public DustbinSearchTask locationTask;

    /**
     * Stored user id as text, read once at construction. It is "-1" when none is saved.
     */
    public String userIdText;

    /**
     * Prepares a new listener to perform a search.
     *
     * @param context the activity in which this button was clicked.
     * @param searchLayout the layout pressed (only used to show the pressed state).
     * @param resultImage An ImageView graphic (for an image returned from a search).
     * @param progressBar a progress bar to display new results are loading.
     * @param resultsView the view to display the results in.
     * @param resultsListener a reference to a listener, to be notified of the new search results.
     * @param locationHelper a reference to a listener, to be notified of the new location of user.
     */
    public MapControlListener(Activity context, RelativeLayout searchLayout, ImageView resultImage, ProgressBar progressBar, MarkerCollection resultsView, ResultsListener resultsListener, MapHelper locationHelper) {
        this.context = context;
        this.searchLayout = searchLayout;
        this.resultImage = resultImage;
        this.progressBar = progressBar;
        this.resultsView = resultsView;
        this.resultsListener = resultsListener;
        this.locationHelper = locationHelper;
        this.locationProvider =  new LocationHelper(context);
        this.userIdText = String.valueOf(context.getSharedPreferences(
                "dustbin_finder", Context.MODE_PRIVATE).getInt(
                "user_id", -1));
        // Created only so getStatus() can be checked before the first search. It is not executed
        // here.
        locationTask = new DustbinSearchTask(context, resultImage, progressBar, resultsView, userIdText);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                // Every control does nothing until a results listener is set.
                if (resultsListener != null) {
                    searchLayout.setPressed(true);

                    // The layout stays pressed for 60 ms. DelayedClickTask then clears it on the
                    // UI thread and ends the timer, while the search starts at once.
                    Timer timer = new Timer();
                    TimerTask timerTask = new DelayedClickTask(this, timer);

                    // display the pressed effect for a while
                    timer.schedule(timerTask, 60L);

                    startLocationTask();
                }
                break;
            case R.id.search_white_box:
                if (resultsListener != null) {
                    startLocationTask();
                }
                break;
            case R.id.current_location_white_box:
                if (resultsListener != null) {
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
                        locationHelper.centerOn(BillingEventFactory.latitude, BillingEventFactory.longitude);
                    }
                }
                break;
        }
    }

    public final void startLocationTask() {
        // Same no-fix rule as the location control: a 0.0 coordinate blocks the search and shows a
        // toast instead.
        if(BillingEventFactory.latitude == 0.0 || BillingEventFactory.longitude == 0.0) {
            if(locationProvider.isGpsEnabled()) {
                showToast(context.getString(R.string.waiting_for_location));
            } else {
                showToast(context.getString(R.string.location_not_available));
            }
        } else if(locationTask.getStatus() != AsyncTask.Status.RUNNING) {
            locationTask = new DustbinSearchTask(context, resultImage, progressBar, resultsView, userIdText);
            locationTask.execute();
        }
    }

    public final void showToast(String message) {
        Toast toastMsg = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toastMsg.show();
    }
}
