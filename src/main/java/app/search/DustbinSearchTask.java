/*
 * Asks the backend for dustbins near the user's coordinates and shows them as map markers.
 * onPreExecute swaps the image view for the progress bar. doInBackground posts user_id, latitude,
 * longitude and radius to api/search.php and returns the response text or null. onPostExecute
 * restores the views, parses the JSON array into DustbinRecord objects with labels, point text and
 * distance, and hands the list to addMarkers. addMarkers replaces the markers held in the
 * MarkerCollection and moves the camera to fit the user and every result.
 */
package app.search;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import common.BillingEventFactory;

import app.maps.dynamic.RemoteObject;

import app.maps.delegate.CameraUpdateFactoryDelegate;

import app.maps.internal.BitmapDescriptorFactoryDelegate;
import app.maps.internal.MarkerDelegate;

import app.maps.model.MapRuntimeException;
import app.maps.model.MarkerEntry;
import app.maps.model.MarkerIcon;
import app.maps.model.MarkerConfig;

import app.maps.client.MapClient;

import app.markers.MarkerCollection;

import app.model.DustbinRecord;

import app.util.Checks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import studios.applab.evdalio.BuildConfig;
import studios.applab.evdalio.R;

/**
 * Asynchronous task that retrieves the dustbins that are marked within a radius of 10 around the
 * user's location and shows them on the map.
 *
 */
public final class DustbinSearchTask extends AsyncTask<Void,Void, String> {
    /**
     * The views and dustbinMarkers are touched only in onPreExecute and onPostExecute, which run on
     * the main thread. doInBackground reads only userId and the shared coordinates.
     */
    public Context context;
    public ImageView imageView;
    public ProgressBar progressBar;
    /**
     * Holds the markers now on the map, a marker-id-to-record map, the map client and a context;
     * addMarkers rebuilds the list and the map on each run.
     */
    public MarkerCollection dustbinMarkers;
    public String userId;

    /**
     * Create a dustbin search task with the given context and assign the given image view and
     * progress bar to an instance variable
     */
    public DustbinSearchTask(Context context, ImageView imageView, ProgressBar progressBar,
                      MarkerCollection dustbinMarkers, String userId) {

        this.context = context;
        this.imageView =imageView;
        this.progressBar = progressBar;
        this.dustbinMarkers = dustbinMarkers;
        this.userId = userId;

    }

    @Override
    public final void onPreExecute() {

        super.onPreExecute();

        // Hide the image view and display the progress bar
        imageView.setVisibility(View.GONE);
        // onPostExecute reverses this swap whether the request succeeded or not.
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public final String doInBackground(Void... params) {

        // Stays null if anything below throws, and onPostExecute reports a null result as a
        // connection error.
        String result = null;

        try {

            // Build the sever query for dustbin search
            HttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(BuildConfig.backend("api/search.php"));

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("user_id", userId));
            nameValuePairs.add(new BasicNameValuePair("latitude", String.valueOf(BillingEventFactory.latitude)));
            nameValuePairs.add(new BasicNameValuePair("longitude", String.valueOf(BillingEventFactory.longitude)));
            // The radius is sent as the literal string "10", and the coordinates as String.valueOf
            // text, so 51.5 goes as "51.5".
            nameValuePairs.add(new BasicNameValuePair("radius", "10"));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpClient.execute(httpPost);

            HttpEntity responseEntity = response.getEntity();

            // The body is decoded as UTF-8 text, and onPostExecute expects it to hold a JSON array
            // of dustbin objects.
            result = EntityUtils.toString(responseEntity, "UTF-8");

        } catch(Exception exception){
            // Every exception, network or I/O, is caught here, so the task still completes and
            // passes a null result on.
            exception.printStackTrace();
        }

        return result;

    }


    @Override
    public final void onPostExecute(String result) {

        super.onPostExecute(result);

        // The views are restored before parsing, so a parse failure or an empty result still hides
        // the progress bar.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);

        if(result != null){

            try {

                // A body that is not a JSON array, such as an HTML error page, throws
                // JSONException and shows the server-down toast.
                JSONArray jsonArray = new JSONArray(result);

                ArrayList<DustbinRecord> recordList = new ArrayList<>();

                for(int ii = 0; ii < jsonArray.length(); ii++){

                    JSONObject jsonObject = jsonArray.getJSONObject(ii);
                    DustbinRecord dustbinRecord = new DustbinRecord();

                    // Each getX call throws JSONException when its key is missing or has the wrong
                    // type. One bad object therefore aborts the whole list, addMarkers is skipped,
                    // and the old markers stay.
                    dustbinRecord.dustbinId = jsonObject.getInt("id");
                    dustbinRecord.userId = jsonObject.getInt("user_id");
                    dustbinRecord.username = jsonObject.getString("username");
                    dustbinRecord.latitude = jsonObject.getDouble("latitude");
                    dustbinRecord.longitude = jsonObject.getDouble("longitude");
                    dustbinRecord.pointsValue = jsonObject.getLong("points");
                    dustbinRecord.voteStatus = jsonObject.getString("vote_status");
                    dustbinRecord.type = jsonObject.getString("type");
                    dustbinRecord.upVotes = jsonObject.getInt("vote_up");

                    // Check the type of dustbin
                    if(jsonObject.getString("type").equals("Recyclable")){
                        // Only these three server type strings get a localized label. Any other
                        // type leaves typeLabel unassigned here, and that value later becomes the
                        // marker title.
                        dustbinRecord.typeLabel = context.getString(R.string.recyclable);
                    } else if(jsonObject.getString("type").equals("Non Recyclable")){
                        dustbinRecord.typeLabel = context.getString(R.string.non_recyclable);
                    } else if(jsonObject.getString("type").equals("All kind of waste")){
                        dustbinRecord.typeLabel = context.getString(R.string.all_kind_of_waste);
                    }

                    // Abbreviate point values of 10000 and more in thousands
                    if(jsonObject.getLong("points") >= 10000){

                        // Points of 10000 or more are shown in thousands with one decimal: 12345
                        // becomes "12.3k", while 9999 stays "9999". String.format uses the default
                        // locale, so the decimal mark may be a comma.
                        double points = jsonObject.getDouble("points");

                        dustbinRecord.pointsText = String.format("%.1f", (points/1000.0)) + "k";

                    } else {
                        dustbinRecord.pointsText = String.valueOf(jsonObject.getLong("points"));
                    }

                    // distanceBetween writes the distance in metres to index 0 and the initial and
                    // final bearings to the next two slots.
                    float distanceArray[] = new float[3];

                    Location.distanceBetween(BillingEventFactory.latitude, BillingEventFactory.longitude,
                                                dustbinRecord.latitude, dustbinRecord.longitude, distanceArray);

                    // The cases are checked from the largest threshold down. 2500 m gives
                    // 2500/1609 ≈ 1.55 with the miles label, 1200 m gives 1.2 with the kilometres
                    // label, and 800 m stays 800 with the metres label.
                    if(distanceArray[0] >= 1609){

                        dustbinRecord.distance = (distanceArray[0]/1609.0);
                        dustbinRecord.distanceUnit = context.getString(R.string.miles);

                    } else if (distanceArray[0] >= 1000){

                        dustbinRecord.distance = (distanceArray[0]/1000.0);
                        dustbinRecord.distanceUnit = context.getString(R.string.kilometers);

                    } else {

                        dustbinRecord.distance = (distanceArray[0]);
                        dustbinRecord.distanceUnit = context.getString(R.string.meters);

                    }

                    recordList.add(dustbinRecord);

                }

                // Reached only after every object has parsed, so the markers are replaced only for
                // a complete list.
                addMarkers(recordList);

            } catch(JSONException jsonException){
                jsonException.printStackTrace();
                Toast.makeText(context, context.getString(R.string.server_down_error),
                        Toast.LENGTH_SHORT).show();
            }


        } else {
            // A null body means doInBackground failed, so a connection error is reported rather
            // than a server one.
            Toast.makeText(context, context.getString(R.string.internet_conn_error),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs on the main thread from onPostExecute. It removes every current marker, then for each
     * record fetches an icon, adds a marker and stores its id. A RemoteException at any step is
     * rethrown wrapped in MapRuntimeException, which stops the loop and leaves the markers added
     * so far in the collection.
     */
    public final void addMarkers(ArrayList<DustbinRecord> dustbinRecordList) {

        // Remove the existing markers from the map
        for (MarkerEntry marker : dustbinMarkers.markers) {
            try {
                // Each marker is removed on the map side before the local list and the id map are
                // cleared below.
                marker.delegate.remove();
            } catch (RemoteException remoteException) {
                throw new MapRuntimeException(remoteException);
            }
        }
        dustbinMarkers.dustbinsByMarkerId.clear();
        dustbinMarkers.markers.clear();

        // Check the number of dustbin markers received the server
        if(dustbinRecordList.size() > 0){

            for(DustbinRecord record: dustbinRecordList){

                // Pick the marker icon from the dustbin type; unknown types get the default icon
                String type = record.type;
                // A null iconResource makes the factory return its default marker image instead of
                // a resource image.
                Integer iconResource = null;
                if (type.equals("Recyclable")) {
                    iconResource = R.drawable.recyclable_dustbin;
                } else if (type.equals("Non Recyclable")) {
                    iconResource = R.drawable.non_recyclable_dustbin;
                } else if (type.equals("All kind of waste")) {
                    iconResource = R.drawable.mix_dustbin;
                }

                MarkerIcon icon;
                try {
                    // The descriptor factory is read from a static field of BillingEventFactory
                    // and passed to Checks.checkNotNull with a message naming it.
                    BitmapDescriptorFactoryDelegate factory = BillingEventFactory.bitmapDescriptorFactory;
                    Checks.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized");
                    RemoteObject descriptor = iconResource != null
                            ? factory.getBitmapDescriptorByResource(iconResource)
                            : factory.getBitmapDescriptorDefault();
                    icon = new MarkerIcon(descriptor);
                } catch (RemoteException remoteException) {
                    throw new MapRuntimeException(remoteException);
                }

                MarkerConfig options = new MarkerConfig();
                options.icon = icon;
                options.position = new LatLng(record.latitude, record.longitude);
                options.title = record.typeLabel;
                // The snippet joins the formatted distance, the unit string and the "away" string
                // with no spaces added here. For example, 1.55 miles gives "1.6" followed by the
                // two strings.
                options.snippet = String.format("%.1f", record.distance) + record.distanceUnit
                        + dustbinMarkers.context.getString(R.string.away);

                // Add the marker to the map
                MapClient map = dustbinMarkers.map;
                MarkerEntry marker;
                try {
                    // addMarker returns the remote marker, and a null reply leaves marker null.
                    MarkerDelegate markerDelegate = map.delegate.addMarker(options);
                    if (markerDelegate != null) {
                        marker = new MarkerEntry(markerDelegate);
                    } else {
                        marker = null;
                    }
                } catch (RemoteException remoteException) {
                    throw new MapRuntimeException(remoteException);
                }

                String markerId;
                try {
                    // The remote id becomes the key that maps this marker back to its dustbin
                    // record.
                    markerId = marker.delegate.getId();
                } catch (RemoteException remoteException) {
                    throw new MapRuntimeException(remoteException);
                }
                dustbinMarkers.dustbinsByMarkerId.put(markerId, record);
                dustbinMarkers.markers.add(marker);
            }

            // Check if the list size is greater than zero
            if(dustbinRecordList.size() > 0){

                // Create a lat lng bounds builder and then include the user's position
                // and the markers on the map before adjusting the map
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                // The user's position is included first, so the bounds cover the user as well as
                // each dustbin, even when all dustbins lie on one side.
                boundsBuilder.include(new LatLng(BillingEventFactory.latitude, BillingEventFactory.longitude));

                for(DustbinRecord record: dustbinRecordList){
                    boundsBuilder.include(new LatLng(record.latitude, record.longitude));
                }

                // Create a bounds object
                Checks.checkState(!Double.isNaN(boundsBuilder.west), "no included points");
                // The builder's extreme edges give the corners: south and west form the south-west
                // corner, north and east the north-east.
                LatLng southWest = new LatLng(boundsBuilder.south, boundsBuilder.west);
                LatLng northEast = new LatLng(boundsBuilder.north, boundsBuilder.east);
                LatLngBounds bounds = new LatLngBounds(southWest, northEast);

                MapClient map = dustbinMarkers.map;

                // Create the camera update
                RemoteObject update;

                try {

                    // Creates the camera update instance using the built lat lng bounds object
                    CameraUpdateFactoryDelegate cameraUpdateFactory = BillingEventFactory.cameraUpdateFactory;
                    Checks.checkNotNull(cameraUpdateFactory, "CameraUpdateFactory is not initialized");
                    // The camera update factory, also read from a static field of
                    // BillingEventFactory, turns the bounds into a remote camera update.
                    update = cameraUpdateFactory.newLatLngBounds(bounds);
                    Checks.requireNotNull(update);

                } catch (RemoteException remoteException){
                    throw new MapRuntimeException(remoteException);
                }

                // Move the map's camera to display the bounds
                try {
                    map.delegate.moveCamera(update);
                } catch (RemoteException remoteException) {
                    throw new MapRuntimeException(remoteException);
                }

            }

        } else {

            // Notify the user that no dustbin has been marked for his radius of interest
            String message = context.getString(R.string.no_dustbin_found);

            // Reached when the server returned an empty array. The old markers were already
            // removed above, so the map is left with none.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

        }

    }


}
