/*
 * Lets the user choose a waste type and submit it for the current location. onActivityCreated
 * looks the views up in the activity and shares one WasteTypeListener among both toggles and the
 * submit button. It then calls updateLocationStatus, which reads the static
 * BillingEventFactory.isLocationAvailable flag. Submit is enabled only when a location is
 * available and the listener already holds a waste type.
 */
package app.leaderboard;

import android.graphics.Color;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.LocationHelper;

import app.search.AddressLookupTask;

import app.ui.WasteTypeListener;

import common.BillingEventFactory;

import studios.applab.evdalio.R;

public class LocateFragment extends Fragment {
    public TextView locationStatus, address;
    public Button submitButton;
    public LocationHelper locationProvider;
    public Geocoder geocoder;

    public WasteTypeListener listener;

    public FragmentActivity activity;

    public LocateFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_locate, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        locationStatus = (TextView)activity.findViewById(R.id.location_status);

        address = (TextView) activity.findViewById(R.id.address);
        ToggleButton recyclableToggle = (ToggleButton) activity.findViewById(R.id.recyclable);
        ToggleButton nonRecyclableToggle = (ToggleButton) activity.findViewById(R.id.non_recyclable);
        submitButton = (Button) activity.findViewById(R.id.submit);

        listener = new WasteTypeListener(activity, recyclableToggle, nonRecyclableToggle, submitButton);
        recyclableToggle.setOnClickListener(listener);
        nonRecyclableToggle.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);

        locationProvider = new LocationHelper(activity);
        geocoder = new Geocoder(activity);

        updateLocationStatus();
    }

    /**
     * Shows whether a location is known and enables submit once a waste type is chosen.
     */
    public final void updateLocationStatus() {

        // Without a location the status shows either waiting or unavailable, depending on GPS, and
        // submit is disabled. The null check returns early if this runs before onActivityCreated.
        if (!BillingEventFactory.isLocationAvailable) {
            if (locationProvider == null) {
                return;
            }
            if (locationProvider.isGpsEnabled()) {
                locationStatus.setText(activity.getString(R.string.waiting_for_location_2));
            } else {
                locationStatus.setText(activity.getString(R.string.location_not_available_2));
            }
            locationStatus.setTextColor(Color.parseColor("#FF8800"));
            submitButton.setEnabled(false);
        } else {
            if (locationStatus == null) {
                return;
            }
            // Each call starts a new AddressLookupTask that fills the address view from the
            // geocoder.
            new AddressLookupTask(geocoder, address).execute();

            locationStatus.setText(activity.getString(R.string.location_found));
            locationStatus.setTextColor(Color.parseColor("#FF669900"));
            // With no waste type chosen yet, submit keeps its current enabled state rather than
            // being disabled.
            if (listener.wasteType == null) {
                return;
            }
            submitButton.setEnabled(true);
        }
    }
}
