/*
 * Fetches the leaderboard from the backend and fills a caller-owned list of Leader objects, which
 * is then handed to the view maker. A progress bar is shown while a POST with no form fields runs
 * in the background, and the raw response, or null on failure, comes back to the UI thread. There,
 * each JSON element becomes a Leader with a formatted points label. The outcome decides whether
 * the empty-state text view is shown and whether an empty_view_msg entry is kept in the shared
 * bundle. The list and the bundle are changed in place, so the caller sees every change.
 */
package evdalio.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import evdalio.utils.Leader;
import evdalio.views.LeaderBoardViewMaker;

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

import studios.applab.evdalio.BuildConfig;
import studios.applab.evdalio.R;

public class LeaderBoardTask extends AsyncTask<Void, Void, String> {

    private static final String URL = "leaderboard.php";

    private Context context;
    /**
     * Shared with the caller and changed in place: it is cleared or refilled here, never
     * reassigned.
     */
    private List<Leader> leaders;
    private TextView tvLeaderBoardEmptyView;
    private LeaderBoardViewMaker viewMaker;
    private Bundle bundle;
    private ProgressBar progressBar;

    public LeaderBoardTask(Context context, List<Leader> leaders, ProgressBar progressBar, TextView tvLeaderBoardEmptyView,
                           LeaderBoardViewMaker viewMaker, Bundle bundle) {

        this.context = context;
        this.leaders = leaders;
        this.progressBar = progressBar;
        this.tvLeaderBoardEmptyView = tvLeaderBoardEmptyView;
        this.viewMaker = viewMaker;
        this.bundle = bundle;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(Void... params) {
        return getLeaderboards();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        progressBar.setVisibility(View.GONE);

        if (result != null) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                // The list is cleared only when the server sent at least one entry, so an empty
                // array leaves the earlier contents in place, and the empty view appears only if
                // the list was already empty.
                if (jsonArray.length() > 0) {
                    leaders.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Leader leader = new Leader();
                    leader.setUsername(jsonObject.getString("username"));
                    leader.setPointsValue(jsonObject.getLong("points"));

                    // Example: 1500 points gives 1.5 and the label 1.5k, while exactly 1000 is not
                    // above the threshold and stays as 1000.
                    if (jsonObject.getLong("points") > 1000) {
                        // points in thousands
                        double thousands = jsonObject.getDouble("points") / 1000;
                        String tt = String.format("%.1f", thousands);
                        leader.setPointsText(tt + "k");
                    } else {
                        // points as they are
                        long thousands = jsonObject.getLong("points");
                        leader.setPointsText(String.valueOf(thousands));
                    }

                    leaders.add(leader);
                }

                if (leaders.size() <= 0) {
                    tvLeaderBoardEmptyView.setText(context.getString(R.string.no_leaders));
                    tvLeaderBoardEmptyView.setVisibility(View.VISIBLE);
                    // The message is stored next to the visible text so whoever holds the bundle
                    // can read the same empty-state message back; when leaders exist, the entry is
                    // removed.
                    bundle.putString("empty_view_msg", context.getString(R.string.no_leaders));
                } else {
                    bundle.remove("empty_view_msg");
                }

                // Called only after successful parsing; on both error paths the list is cleared,
                // but populateData is not called.
                viewMaker.populateData(leaders);
            } catch (JSONException e) {
                e.printStackTrace();
                tvLeaderBoardEmptyView.setText(context.getString(R.string.server_down_error));
                tvLeaderBoardEmptyView.setVisibility(View.VISIBLE);
                bundle.putString("empty_view_msg", context.getString(R.string.server_down_error));
                leaders.clear();
            }
        } else {
            tvLeaderBoardEmptyView.setText(context.getString(R.string.internet_conn_error));
            tvLeaderBoardEmptyView.setVisibility(View.VISIBLE);
            bundle.putString("empty_view_msg", context.getString(R.string.internet_conn_error));
            leaders.clear();
        }
    }

    private String getLeaderboards() {
        String result = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(BuildConfig.backend(URL));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            String charset = "UTF-8";
            result = EntityUtils.toString(httpEntity, charset);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
