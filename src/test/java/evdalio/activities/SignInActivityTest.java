/*
 * Checks the sign-in screen in register and sign-in modes against a fresh backend. A successful
 * submission stores user id, name and a login flag in shared preferences, starts MainActivity and
 * finishes, while failures toast and stay. submit() fills both fields, clicks the action button
 * and settles the looper, so the request's result reaches the activity before any assertion.
 * mainOpened() takes the next started intent and checks that it targets MainActivity.
 */
package evdalio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import studios.applab.evdalio.R;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Replaced in loggedInUserGoesStraightToMain, where a second activity is built after the flag
     * is stored.
     */
    SignInActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Built before any backend data exists; the screen opens in register mode.
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    void submit(String username, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.perform_task).performClick();
        Backend.settle();
    }

    boolean mainOpened() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A null intent means nothing was started; getNextStartedActivity consumes the intent it
        // returns.
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    @Test
    public void registerStoresTheUserAndOpensMain() {
        submit("ann", "secret");

        assertTrue(mainOpened());
        assertTrue(activity.isFinishing());
        SharedPreferences prefs = activity.getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE);
        // The first account on an empty backend gets id 1.
        assertEquals(1, prefs.getInt("user_id", -1));
        assertEquals("ann", prefs.getString("user_name", null));
        assertTrue(prefs.getBoolean("is_login_new", false));
    }

    @Test
    public void signInAfterSwitchingModeOpensMain() throws Exception {
        // The account is created directly through the backend, so the sign-in below has one to
        // match.
        Backend.post("signin.php", "task=register&username=ann&password=secret");
        // This click switches the screen to sign-in mode and changes both the title and the action
        // button's label.
        activity.findViewById(R.id.already_registered).performClick();
        assertEquals("Sign in", activity.getTitle().toString());
        assertEquals("Sign in", ((Button) activity.findViewById(R.id.perform_task)).getText().toString());

        submit("ann", "secret");

        assertTrue(mainOpened());
    }

    @Test
    public void wrongPasswordAndTakenNameToastAndStay() throws Exception {
        Backend.post("signin.php", "task=register&username=ann&password=secret");
        // In register mode an existing name is rejected with username_exists, whatever the
        // password.
        submit("ann", "other");
        assertEquals(activity.getString(R.string.username_exists), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.already_registered).performClick();
        submit("ann", "wrong");
        assertEquals(activity.getString(R.string.incorrect_username_password), ShadowToast.getTextOfLatestToast());

        assertFalse(mainOpened());
        // After either failure no user id has been written.
        assertFalse(activity.getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE).contains("user_id"));
    }

    @Test
    public void loggedInUserGoesStraightToMain() {
        // The stored login flag alone is enough: a newly built screen skips the form, opens main
        // and finishes.
        activity.getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE).edit()
                .putBoolean("is_login_new", true).commit();
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();

        assertTrue(mainOpened());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void actionButtonNeedsBothFields() {
        Button action = activity.findViewById(R.id.perform_task);
        EditText username = activity.findViewById(R.id.username);
        EditText password = activity.findViewById(R.id.password);

        // The button is enabled only while both fields are non-empty, and clearing either one
        // disables it again.
        username.setText("ann");
        assertFalse(action.isEnabled());
        password.setText("secret");
        assertTrue(action.isEnabled());
        username.setText("");
        assertFalse(action.isEnabled());
        // Typing alone never starts another activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
