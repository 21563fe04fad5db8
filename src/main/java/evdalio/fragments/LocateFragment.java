/*
 * Lets the user report a dustbin at their current position. The fragment wires the two type
 * toggles and the submit button to one LocateFragmentOnClickListener and shows whether a location
 * fix is available. updateStatus reads the shared UserLocation flag. Without a fresh fix it shows
 * an orange waiting or unavailable message and disables submit. With a fix it starts a
 * GeocodingTask to fill the address, shows a green found message and enables submit only if a type
 * is already chosen. notifyChange reruns this check when the location state changes.
 */
package evdalio.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.location.Geocoder;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import evdalio.asynctasks.GeocodingTask;
import evdalio.clicklisteners.LocateFragmentOnClickListener;
import evdalio.utils.GpsTracker;
import evdalio.utils.UserLocation;

import studios.applab.evdalio.R;

public class LocateFragment extends Fragment {

    private Activity activity;
    private TextView tvLocationStatus;
    private TextView tvAddress;
    private Button btSubmit;

    private GpsTracker gpsTracker;
    private LocateFragmentOnClickListener clickListener;
    private Geocoder geocoder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_locate, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: updateStatus uses the views from initViews and the gpsTracker from
        // initUtils.
        initViews();
        initUtils();
        updateStatus();
    }

    private void initViews() {
        activity = getActivity();
        tvLocationStatus = (TextView) activity.findViewById(R.id.location_status);
        tvAddress = (TextView) activity.findViewById(R.id.address);

        ToggleButton tbRecyclable = (ToggleButton) activity.findViewById(R.id.recyclable);
        ToggleButton tbNonRecyclable = (ToggleButton) activity.findViewById(R.id.non_recyclable);
        btSubmit = (Button) activity.findViewById(R.id.submit);

        // One listener serves all three buttons and holds the chosen type that updateStatus reads.
        clickListener = new LocateFragmentOnClickListener(activity, tbRecyclable, tbNonRecyclable, btSubmit);
        tbRecyclable.setOnClickListener(clickListener);
        tbNonRecyclable.setOnClickListener(clickListener);
        btSubmit.setOnClickListener(clickListener);
    }

    private void initUtils() {
        gpsTracker = new GpsTracker(activity);
        geocoder = new Geocoder(activity);
    }

    private void updateStatus() {
        if (!UserLocation.isFreshLocationReceived) {
            // Skips the update when initUtils has not run yet, for example if notifyChange arrives
            // before onActivityCreated.
            if (gpsTracker != null) {
                if (gpsTracker.isGPSEnabled()) {
                    tvLocationStatus.setText(activity.getString(R.string.waiting_for_location_2));
                    tvLocationStatus.setTextColor(Color.parseColor("#FF8800"));
                } else {
                    tvLocationStatus.setText(activity.getString(R.string.location_not_available_2));
                    tvLocationStatus.setTextColor(Color.parseColor("#FF8800"));
                }
                btSubmit.setEnabled(false);
            }
        } else {
            // Skips the update when the views are not set up yet.
            if (tvLocationStatus != null) {
                // A new task is needed each time because an AsyncTask runs only once; every call
                // with a fresh fix geocodes again.
                GeocodingTask geocodingTask = new GeocodingTask(geocoder, tvAddress);
                geocodingTask.execute();

                tvLocationStatus.setText(activity.getString(R.string.location_found));
                tvLocationStatus.setTextColor(Color.parseColor("#669900"));
                //enable submit button only if a dustbin type has been chosen
                if (clickListener.dustbinType != null)
                    btSubmit.setEnabled(true);
            }
        }
    }

    public void notifyChange() {
        updateStatus();
    }
}
