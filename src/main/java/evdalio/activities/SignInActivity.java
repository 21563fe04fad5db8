/*
 * Entry screen for registering or logging in. When the stored is_login_new flag is true, it starts
 * MainActivity and finishes. Otherwise it shows a username and password form. An AuthForm watches
 * both fields, and one AuthListener, holding the settings store, the form and the submit button,
 * receives clicks from the two radio buttons and the submit button.
 */
package evdalio.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.SettingsStore;

import app.ui.AuthListener;

import app.auth.AuthForm;

import studios.applab.evdalio.R;

public class SignInActivity extends AppCompatActivity {

    /**
     * Asset-relative path loaded with Typeface.createFromAsset for the app name heading.
     */
    public String fontPath = "fonts/Roboto-Medium.ttf";
    public SettingsStore sessionStore;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        setTitle(getString(R.string.register));
        sessionStore = new SettingsStore(this);

        // check if user is already logged in
        if(sessionStore.preferences.getBoolean("is_login_new", false)) {
            // skip sign-in and go straight to the main activity
            startActivity(new Intent(this, MainActivity.class));
            // finish does not return from onCreate, so the code below still runs, including the
            // super.onCreate call the platform requires.
            finish();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        TextView appName = (TextView)findViewById(R.id.app_name);
        appName.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));

        // authentication form
        EditText usernameInput = (EditText)findViewById(R.id.username);
        EditText passwordInput = (EditText)findViewById(R.id.password);
        Button performAction = (Button)findViewById(R.id.perform_task);
        // A single AuthForm holds both inputs and the button, and it is registered as the text
        // watcher on both fields, so an edit in either one reaches it.
        AuthForm authForm = new AuthForm(usernameInput, passwordInput, performAction);
        // watch both inputs for changes
        usernameInput.addTextChangedListener(authForm);
        passwordInput.addTextChangedListener(authForm);

        // set auth listener
        AuthListener authListener = new AuthListener(this, sessionStore, authForm, performAction);
        // register new user
        RadioButton newUser = ((RadioButton)findViewById(R.id.new_user));
        newUser.setOnClickListener(authListener);
        // login
        RadioButton alreadyRegistered = ((RadioButton)findViewById(R.id.already_registered));
        alreadyRegistered.setOnClickListener(authListener);

        // The same listener also handles both radio buttons.
        performAction.setOnClickListener(authListener);
    }
}
