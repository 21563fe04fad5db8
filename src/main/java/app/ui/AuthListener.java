package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.ads.SettingsStore;
import app.auth.AuthForm;

import evdalio.asynctasks.SignInTask;
import evdalio.utils.UserPreferences;

import studios.applab.evdalio.R;

/**
 * An event listener used to start the selected type of authentication when the task button is
 * clicked on the authentication dialog, and to switch to the other authentication method when
 * "Register" or "Sign in" is pressed.
 */
public final class AuthListener implements View.OnClickListener {

    /** The context in the authentication dialog is being displayed. */
    public Context context;

    /** Handle to settings stored on disk. */
    public SettingsStore prefs;

    /** Input data (username and password) entered by the user. */
    public AuthForm form;

    /** Current authentication task being performed (sign in or register). */
    public String mode;

    /** Button whose text is set along with the title when the authentication task is switched. */
    public Button titleButton;

    /**
     * Creates a new listener for the authentication dialog's buttons.
     *
     * @param context the context in the authentication dialog is being displayed.
     * @param prefs Handle to settings stored on disk.
     * @param form Input data (username and password) entered by the user.
     * @param titleButton Button whose text is set along with the title.
     */
    public AuthListener(Context context, SettingsStore prefs, AuthForm form, Button titleButton) {
        // Starts in register mode. The title is not set here, so the caller must show the matching
        // one.
        mode = "register";
        this.context = context;
        this.prefs = prefs;
        this.form = form;
        this.titleButton = titleButton;
    }

    /**
     * Displays the title bar and button that lets the user switch the authentication mode.
     *
     * @param modeName The name of the user action to switch to.
     */
    public final void showTitle(String modeName) {
        ((Activity)context).setTitle(modeName);
        // The window title and the switch button always show the same text.
        titleButton.setText(modeName);
    }

    @Override
    public final void onClick(View view) {

        // mode holds "register" or "sign_in" and is passed to SignInTask on submit.
        switch (view.getId()) {
            case R.id.already_registered:
                mode = "sign_in";
                showTitle(context.getString(R.string.sign_in));
                break;

            case R.id.new_user:
                mode = "register";
                showTitle(context.getString(R.string.register));
                break;

            case R.id.perform_task:
                // A new task on every submit. Username and password are read from the form at click
                // time, and a second click starts another task even if one is still running.
                SignInTask authTask = new SignInTask(context, new UserPreferences(context), mode);
                authTask.execute(form.username, form.password);
                break;
        }
    }

}
