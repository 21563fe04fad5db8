/*
 * Reports a dustbin at the user's position to the backend and shows a modal progress dialog while
 * the request runs. execute must receive the user id and then the dustbin type, and the
 * coordinates are read from BillingEventFactory.latitude and longitude. The backend answers either
 * with the plain text success or with a JSON object naming the user who already reported a dustbin
 * there. onPostExecute turns each of these cases, a parse error or a missing response into a short
 * toast.
 */
package evdalio.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import common.BillingEventFactory;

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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import studios.applab.evdalio.BuildConfig;
import studios.applab.evdalio.R;

public class LocateTask extends AsyncTask<String, Void, String> {

    private static final String URL = "locate_dustbin.php";
    private static final String USER_ID = "user_id";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String TYPE = "type";
    /**
     * Both timeouts are in milliseconds, so connecting and waiting for data each give up after 30
     * seconds; the resulting exception becomes a null result and the connection-error toast.
     */
    private static final int CONNECTION_TIMEOUT = 30000;
    private static final int SOCKET_TIMEOUT = 30000;

    private Context context;
    /**
     * Compared with the name in a duplicate-report answer to tell whether the earlier report was
     * this user's own.
     */
    private String username;
    private ProgressDialog progressDialog;

    public LocateTask(Context context, String username) {
        this.context = context;
        this.username = username;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created here on the UI thread and dismissed first thing in onPostExecute,
        // whatever the response.
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.submiting));
    }

    @Override
    protected String doInBackground(String... params) {
        // Throws ArrayIndexOutOfBoundsException if fewer than two strings are passed to execute.
        return locate(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        progressDialog.dismiss();

        if (result != null) {
            // Checked before any JSON parsing, because the plain text success is not valid JSON.
            if (result.equals("success")) {
                showToast(context.getString(R.string.thanks_on_locate));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String unameOfAlreadyLocated = jsonObject.getString("username");
                    // The comparison ignores case, so a name that differs only in letter case
                    // still counts as the current user; the message then ends with the localized
                    // word for you instead of the name, and the second message part is left out.
                    if (unameOfAlreadyLocated.equalsIgnoreCase(username)) {
                        unameOfAlreadyLocated = context.getString(R.string.you);
                        showToast(context.getString(R.string.already_located_msg_part_1) + unameOfAlreadyLocated);
                    } else {
                        showToast(context.getString(R.string.already_located_msg_part_1) + unameOfAlreadyLocated + context.getString(R.string.already_located_msg_part_2));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(context.getString(R.string.server_down_error));
                }
            }
        } else {
            showToast(context.getString(R.string.internet_conn_error));
        }
    }

    private String locate(String userId, String dustbinType) {
        String result = null;

        try {
            HttpParams parameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(parameters, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(parameters, SOCKET_TIMEOUT);

            HttpClient httpClient = new DefaultHttpClient(parameters);
            HttpPost httpPost = new HttpPost(BuildConfig.backend(URL));

            List<NameValuePair> paramsPair = new ArrayList<>();
            paramsPair.add(new BasicNameValuePair(USER_ID, userId));
            paramsPair.add(new BasicNameValuePair(LATITUDE, String.valueOf(BillingEventFactory.latitude)));
            paramsPair.add(new BasicNameValuePair(LONGITUDE, String.valueOf(BillingEventFactory.longitude)));
            paramsPair.add(new BasicNameValuePair(TYPE, dustbinType));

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

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
