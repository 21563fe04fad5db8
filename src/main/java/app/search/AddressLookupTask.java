package app.search;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

import common.BillingEventFactory;

/**
 * Asynchronous task that translate the user's location to a street address
 *
 */
public final class AddressLookupTask extends AsyncTask<Void,Void, List<Address>> {

    // Fields
    public Geocoder geocoder;
    public TextView addressView;


    /**
     * Initializes the address lookup task with an appropriate instance of Geocoder
     */
    public AddressLookupTask (Geocoder geocoder, TextView addressView){

        this.geocoder = geocoder;
        this.addressView = addressView;

    }

    @Override
    public final List<Address> doInBackground(Void... params) {

        List<Address> result = null;

        try {
            // Asks for at most one result. The coordinates are read on the background thread when
            // the task runs.
            result =  geocoder.getFromLocation(BillingEventFactory.latitude, BillingEventFactory.longitude, 1);
        } catch(IOException ioException){
            // An I/O failure returns null, and the address view is left as it was.
            ioException.printStackTrace();
        }

        return result;

    }

    @Override
    public final void onPostExecute(List<Address> result) {

        super.onPostExecute(result);

        if(result != null){

            // An empty result also leaves the view untouched. The view is only ever made visible
            // here.
            if(result.size() > 0){

                // Get the first address from the list
                Address address = result.get(0);

                // Build the location name from the address lines
                String addressLocation = address.getAddressLine(0);

                addressView.setText(addressLocation);
                addressView.setVisibility(View.VISIBLE);


            }

        }

    }
}
