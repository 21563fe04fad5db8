/*
 * Looks up dustbins near the user's current position and shows them as map markers. Before the
 * background work runs, the search icon is swapped for a progress bar. The background step posts
 * the user id, the coordinates from UserLocation and a fixed radius to the backend, and returns
 * the raw response text, or null if anything throws. Back on the UI thread, the JSON array is
 * turned into Dustbin objects with display text for type, points and distance, and these replace
 * the marker layer's contents. A null response or unparsable JSON produces a toast instead and
 * leaves the existing markers as they were.
 */
package evdalio.asynctasks;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import evdalio.layers.MarkerLayer;
import evdalio.utils.Dustbin;
import evdalio.utils.UserLocation;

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

public class DustbinsTask extends AsyncTask<Void, Void, String> {

    /**
     * Endpoint name, which BuildConfig.backend turns into a full address; the other constants are
     * the form field names the backend reads.
     */
    private static final String URL = "search_dustbins.php";
    private static final String USER_ID = "user_id";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String RADIUS = "radius";

    private Context context;
    private ImageView ivSearch;
    private ProgressBar pbSearch;
    private MarkerLayer markerLayer;
    private String userId;

    public DustbinsTask(Context c, ImageView ivSearch, ProgressBar pbSearch, MarkerLayer markerLayer, String userId) {
        this.context = c;
        this.ivSearch = ivSearch;
        this.pbSearch = pbSearch;
        this.markerLayer = markerLayer;
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Hides the search button while the request runs so the progress bar takes its place;
        // onPostExecute swaps them back whatever the outcome.
        ivSearch.setVisibility(View.GONE);
        pbSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(Void... params) {
        return findDustbins();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        pbSearch.setVisibility(View.GONE);
        ivSearch.setVisibility(View.VISIBLE);

        // A null result means findDustbins caught an exception, and it is reported as a connection
        // problem.
        if (result != null) {
            try {
                // A missing key or wrong type in any element throws and abandons the whole batch,
                // so markers are only replaced when every element parsed.
                JSONArray jsonArray = new JSONArray(result);
                List<Dustbin> dustbins = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Dustbin dustbin = new Dustbin();
                    dustbin.setId(jsonObject.getInt("id"));
                    dustbin.setUserId(jsonObject.getInt("user_id"));
                    dustbin.setUsername(jsonObject.getString("username"));
                    dustbin.setLatitude(jsonObject.getDouble("latitude"));
                    dustbin.setLongitude(jsonObject.getDouble("longitude"));
                    dustbin.setPointsValue(jsonObject.getLong("points"));
                    dustbin.setVoteStatus(jsonObject.getString("vote_status"));
                    // setTypeValue keeps the raw server string, while setType below receives the
                    // localized label.
                    dustbin.setTypeValue(jsonObject.getString("type"));

                    dustbin.setUpVotes(jsonObject.getInt("vote_up"));

                    // setting type
                    if (jsonObject.getString("type").equals("Recyclable")) {
                        // Only these three exact, case-sensitive server strings get a localized
                        // label; any other type leaves the display type unset.
                        dustbin.setType(context.getString(R.string.recyclable));
                    } else if (jsonObject.getString("type").equals("Non Recyclable")) {
                        dustbin.setType(context.getString(R.string.non_recyclable));
                    } else if (jsonObject.getString("type").equals("All kind of waste")) {
                        dustbin.setType(context.getString(R.string.all_kind_of_waste));
                    }

                    // setting points
                    if (jsonObject.getLong("points") >= 10000) {
                        // points in thousands
                        double millions = jsonObject.getDouble("points") / 1000;
                        // Example: 12345 points gives 12.345, which is formatted in the default
                        // locale as 12.3 and shown as 12.3k; a value below 10000, such as 9999,
                        // takes the else branch and is shown in full.
                        String mm = String.format("%.1f", millions);
                        dustbin.setPointsText(mm + "k");
                    } else {
                        // points as they are
                        long thousands = jsonObject.getLong("points");
                        dustbin.setPointsText(String.valueOf(thousands));
                    }

                    // getting distance between user and dustbin
                    float[] results = new float[3];
                    // Location.distanceBetween writes the distance in metres into results[0]; the
                    // bearing slots are not read.
                    Location.distanceBetween(UserLocation.latitude, UserLocation.longitude, dustbin.getLatitude(), dustbin.getLongitude(), results);
                    setDistance(dustbin, results[0]);
                    dustbins.add(dustbin);
                }
                showDustbins(dustbins);
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(context.getString(R.string.server_down_error), Toast.LENGTH_SHORT);
            }
        } else {
            showToast(context.getString(R.string.internet_conn_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Branches are checked from largest to smallest, so 1609 m or more is always shown in miles
     * and the kilometre branch only covers 1000 to 1608 m. Example: 2500 m becomes about 1.55
     * miles, 1200 m becomes 1.2 km, and 800 m stays 800 m.
     */
    private void setDistance(Dustbin dustbin, double distance) {
        // getting distance
        if (distance >= 1609) {
            // distance in miles
            dustbin.setDistance(distance / 1609);
            dustbin.setDistanceUnit(context.getString(R.string.miles));
        } else if (distance >= 1000) {
            // distance in kilometers
            dustbin.setDistance(distance / 1000);
            dustbin.setDistanceUnit(context.getString(R.string.kilometers));
        } else {
            dustbin.setDistance(distance);
            dustbin.setDistanceUnit(context.getString(R.string.meters));
        }
    }

    private void showDustbins(List<Dustbin> dustbins) {
        // Old markers are cleared first so that a new search replaces the previous results rather
        // than adding to them, and this happens even when the new list is empty.
        markerLayer.removeMarkers();
        markerLayer.flushDustbinsAndMarkers();

        if (dustbins.size() > 0) {
            markerLayer.addMarkers(dustbins);
        } else {
            showToast(context.getString(R.string.no_dustbin_found), Toast.LENGTH_LONG);
        }
    }

    private String findDustbins() {
        String result = null;
        try {
            // Runs on the background thread; any exception, from networking to encoding, is
            // swallowed and becomes a null result.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(BuildConfig.backend(URL));

            List<NameValuePair> paramsPair = new ArrayList<>();
            paramsPair.add(new BasicNameValuePair(USER_ID, userId));
            paramsPair.add(new BasicNameValuePair(LATITUDE, String.valueOf(UserLocation.latitude)));
            paramsPair.add(new BasicNameValuePair(LONGITUDE, String.valueOf(UserLocation.longitude)));
            // The radius is always sent as the fixed text 10, and the backend decides its unit.
            paramsPair.add(new BasicNameValuePair(RADIUS, "10"));

            UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(paramsPair);
            httpPost.setEntity(encodedFormEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String charset = "UTF-8";
            result = EntityUtils.toString(httpEntity, charset);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void showToast(String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
