/*
 * Turns the user's current coordinates from UserLocation into a readable address and shows it in a
 * text view. The background step asks the Geocoder for at most one result and returns null if the
 * lookup throws an IOException. On the UI thread, a non-empty result fills and reveals the view;
 * otherwise the view is left untouched.
 */
package evdalio.asynctasks;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import evdalio.utils.UserLocation;

import java.io.IOException;
import java.util.List;

public class GeocodingTask extends AsyncTask<Void, Void, List<Address>> {

    private Geocoder geocoder;
    private TextView tvAddress;

    public GeocodingTask(Geocoder geocoder, TextView tvAddress) {
        this.geocoder = geocoder;
        this.tvAddress = tvAddress;
    }

    @Override
    protected List<Address> doInBackground(Void... params) {
        return geocode();
    }

    @Override
    protected void onPostExecute(List<Address> result) {
        super.onPostExecute(result);
        if (result != null && result.size() > 0) {
            Address address = result.get(0);
            // Falls back to an empty first line when the address has no lines, so the shown text
            // then begins with a comma before the locality.
            String addr = (address.getMaxAddressLineIndex() >= 0) ? address.getAddressLine(0) : "";
            String locationAddress = String.format("%s, %s", addr, address.getLocality());
            tvAddress.setText(locationAddress);
            tvAddress.setVisibility(View.VISIBLE);
        }
    }

    private List<Address> geocode() {
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(UserLocation.latitude, UserLocation.longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addresses;
    }
}
