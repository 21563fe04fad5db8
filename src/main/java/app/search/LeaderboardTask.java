/*
 * Loads the leaderboard from the backend and fills the caller's list of Leader objects.
 * doInBackground posts an empty request to api/leaderboard.php and returns the body or null.
 * onPostExecute hides the progress bar, parses the JSON array, formats each player's points and
 * passes the list to the LeaderBoardViewMaker callback. Failures and empty results put a message
 * in the empty view and store it in the given Bundle under "empty_view_msg", while a load that
 * leaves leaders in the list removes that key.
 */
package app.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evdalio.utils.Leader;
import evdalio.views.LeaderBoardViewMaker;

import studios.applab.evdalio.BuildConfig;
import studios.applab.evdalio.R;

public final class LeaderboardTask extends AsyncTask<Void,Void, String> {

    public Context context;
    /**
     * Owned by the caller and changed in place: it is cleared and refilled here, then passed to
     * the callback.
     */
    public List<Leader> leaders;
    public ProgressBar progressBar;
    public TextView emptyView;
    public LeaderBoardViewMaker callback;
    /**
     * Holds the last empty-view message under "empty_view_msg".
     */
    public Bundle state;

    public LeaderboardTask(FragmentActivity context, List<Leader> leaders, ProgressBar progressBar,
                      TextView emptyView, LeaderBoardViewMaker callback, Bundle state) {

        this.context = context;
        this.leaders = leaders;
        this.progressBar = progressBar;
        this.emptyView = emptyView;
        this.callback = callback;
        this.state = state;

    }

    @Override
    public final void onPreExecute() {

        super.onPreExecute();

        // Display the progress bar
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public final String doInBackground(Void... params) {

        // Null whenever an exception occurs below, and onPostExecute treats null as a connection
        // error.
        String result = null;

        try {

            // Create the http client
            HttpClient httpClient = new DefaultHttpClient();

            // Create the request
            HttpPost httpPost = new HttpPost(BuildConfig.backend("api/leaderboard.php"));

            // Make request to the server
            HttpResponse response = httpClient.execute(httpPost);

            // Get the response entity
            HttpEntity responseEntity = response.getEntity();

            // Get the result
            result = EntityUtils.toString(responseEntity, "UTF-8");


        } catch(Exception exception){
            exception.printStackTrace();
        }

        return result;

    }


    @Override
    public final void onPostExecute(String result) {

        super.onPostExecute(result);

        progressBar.setVisibility(View.GONE);

        if(result != null){

            try {

                // Create an array of json object from the server response
                JSONArray jsonArray = new JSONArray(result);

                // The list is cleared only when the server returned at least one leader. An empty
                // array leaves any earlier entries in place, and the size check below then counts
                // them.
                if(jsonArray.length() > 0){
                    leaders.clear();
                }

                // Parse json array into an array list of leader records
                for(int ii = 0; ii < jsonArray.length(); ii++){

                    JSONObject jsonObject = jsonArray.getJSONObject(ii);

                    Leader leader = new Leader();

                    leader.username = jsonObject.getString("username");
                    leader.pointsValue = jsonObject.getLong("points");

                    // Abbreviate point values above 1000 in thousands
                    if(jsonObject.getLong("points") > 1000){

                        // Points above 1000 are shown in thousands with one decimal: 1500 becomes
                        // "1.5k", while exactly 1000 stays "1000". The cutoff here differs from
                        // the 10000 used for dustbins.
                        double points = jsonObject.getDouble("points");

                        leader.pointsText = String.format("%.1f", (points/1000.0)) + "k";

                    } else {
                        leader.pointsText = String.valueOf(jsonObject.getLong("points"));
                    }


                    leaders.add(leader);

                }

                // Update the leader board view
                if(leaders.size() > 0){
                    state.remove("empty_view_msg");
                } else {
                    // The empty view is only made visible in this class; nothing here hides it
                    // again after a successful load.
                    emptyView.setText(context.getString(R.string.no_leaders));
                    emptyView.setVisibility(View.VISIBLE);
                    state.putString("empty_view_msg", context.getString(R.string.no_leaders));
                }

                // Call back to update the leader board view
                callback.populateData(leaders);


            } catch(JSONException jsonException){
                jsonException.printStackTrace();
                emptyView.setText(context.getString(R.string.server_down_error));
                emptyView.setVisibility(View.VISIBLE);
                state.putString("empty_view_msg", context.getString(R.string.server_down_error));
                // Leaders parsed before the bad object are discarded, so a malformed response
                // leaves the list empty, and the callback is not called.
                leaders.clear();
            }


        } else {
            emptyView.setText(context.getString(R.string.internet_conn_error));
            emptyView.setVisibility(View.VISIBLE);
            state.putString("empty_view_msg", context.getString(R.string.internet_conn_error));
            leaders.clear();
        }

    }

}
