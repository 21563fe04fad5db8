/*
 * Signs a user in or registers a new one against the backend, depending on the task string given
 * to the constructor. On success it stores the account in UserPreferences and opens MainActivity.
 * The same task value picks the progress dialog text and is also sent as a form field. execute
 * must pass the username and then the password. The backend's known error phrases are matched
 * exactly and shown as localized toasts, and any other response is parsed as JSON holding id and
 * username.
 */
package evdalio.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import evdalio.activities.MainActivity;
import evdalio.utils.UserPreferences;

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
import org.json.JSONException;
import org.json.JSONObject;

import studios.applab.evdalio.BuildConfig;
import studios.applab.evdalio.R;

public class SignInTask extends AsyncTask<String, Void, String> {

    private static final String TASK = "task";
    private static final String URL = "signin.php";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";

    private Context context;
    /**
     * Expected values are sign_in or register; any other value shows the registering dialog, and
     * onPostExecute then does nothing with a non-null response except dismiss the dialog.
     */
    private String task;
    private UserPreferences preferences;
    private ProgressDialog progressDialog;

    public SignInTask(Context c, UserPreferences preferences, String task) {
        this.context = c;
        this.preferences = preferences;
        this.task = task;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (task.equals("sign_in")) {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.signing_in));
        } else {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.registering));
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return signIn(task, params[0], params[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        progressDialog.dismiss();

        if (result != null) {
            if (task.equals("sign_in")) {
                // These exact, case-sensitive strings are the only failure responses recognised;
                // any other text goes to JSON parsing and ends in the server-down toast if it is
                // not a valid object with both fields.
                if (!result.equals("Incorrect Username/Password")) {
                    getUserIdAndName(result);

                } else {
                    showToast(context.getString(R.string.incorrect_username_password));
                }
            } else if (task.equals("register")) {
                if (!result.equals("username already exists")) {
                    getUserIdAndName(result);
                } else {
                    showToast(context.getString(R.string.username_exists));
                }
            }
        } else {
            showToast(context.getString(R.string.internet_conn_error));
        }
    }

    private void getUserIdAndName(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int id = jsonObject.getInt("id");
            // username
            String username = jsonObject.getString("username");

            // The three preferences are written only after both id and username have been read, so
            // a response missing either field records no login.
            preferences.setUserId(id);
            preferences.setUsername(username);
            preferences.setLoggedIn(true);

            startMainActivity();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(context.getString(R.string.server_down_error));
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        // The context must be an Activity, because it is cast and finished right after
        // MainActivity starts, which removes the sign-in screen from the back stack.
        context.startActivity(intent);
        ((Activity)context).finish();
    }

    private String signIn(String task, String username, String password) {
        String result = null;

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(BuildConfig.backend(URL));
            List<NameValuePair> paramsPair = new ArrayList<>();
            paramsPair.add(new BasicNameValuePair(TASK, task));
            paramsPair.add(new BasicNameValuePair(USERNAME, username));
            paramsPair.add(new BasicNameValuePair(PASSWORD, password));

            // Unlike the other tasks, the form here is encoded explicitly as UTF-8, so usernames
            // and passwords outside ASCII are sent intact.
            UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(paramsPair, "UTF-8");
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
