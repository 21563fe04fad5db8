/*
 * Sends a user's vote on a dustbin to the backend and rolls back the local vote state if the vote
 * fails. Each constructor stores one listener, either a VoteListener or a
 * LocatedByActivityOnClickListener, and leaves the other null. execute must pass the dustbin id,
 * the user id and the vote, in that order. Only the exact response success counts as accepted; any
 * other text, or a null result, deselects the view and sets the listener's vote field back to
 * unknown.
 */
package evdalio.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.ui.VoteListener;
import evdalio.clicklisteners.LocatedByActivityOnClickListener;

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

import studios.applab.evdalio.BuildConfig;
import studios.applab.evdalio.R;

public class VoteTask extends AsyncTask<String, Void, String> {

    private static final String URL = "vote_dustbin.php";
    private static final String DUSTBIN_ID = "dustbin_id";
    private static final String USER_ID = "user_id";
    private static final String VOTE = "vote";

    private Context context;
    private VoteListener clickListener;
    private LocatedByActivityOnClickListener olderListener;
    /**
     * The vote control; its selected state is cleared on failure so that it matches the reset
     * vote.
     */
    private View v;

    public VoteTask(VoteListener clickListener, Context c, View v) {
        this.clickListener = clickListener;
        this.context = c;
        this.v = v;
    }

    public VoteTask(LocatedByActivityOnClickListener olderListener, Context c, View v) {
        this.olderListener = olderListener;
        this.context = c;
        this.v = v;
    }

    @Override
    protected String doInBackground(String... params) {
        // Throws if fewer than three strings are passed to execute.
        return vote(params[0], params[1], params[2]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            if (result.equals("success")) {
                showToast(context.getString(R.string.thanks_for_feedback));
            } else {
                v.setSelected(false);
                resetVote();
                showToast(context.getString(R.string.server_down_error));
            }
        } else {
            v.setSelected(false);
            resetVote();
            showToast(context.getString(R.string.internet_conn_error));
        }
    }

    private void resetVote() {
        // Relies on exactly one listener being set, which the constructors guarantee, so a null
        // clickListener means the older listener is the one to reset.
        if (clickListener != null) {
            clickListener.voteType = "unknown";
        } else {
            olderListener.vote = "unknown";
        }
    }

    private String vote(String dustbinId, String userId, String vote) {
        String result = null;

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(BuildConfig.backend(URL));

            List<NameValuePair> paramsPair = new ArrayList<>();
            paramsPair.add(new BasicNameValuePair(DUSTBIN_ID, dustbinId));
            paramsPair.add(new BasicNameValuePair(USER_ID, userId));
            paramsPair.add(new BasicNameValuePair(VOTE, vote));

            UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(paramsPair);
            httpPost.setEntity(encodedFormEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            // No charset is passed, so the entity's declared charset decides the decoding, with
            // the library default when it declares none.
            result = EntityUtils.toString(httpEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
