/*
 * Checks that GpsTracker's accuracy alert, shown over a MainActivity, has the expected title and
 * message and stops appearing once its negative button is pressed. The click stores a preference
 * that UserPreferences.doShowGPSAlert reads back as false, and a second showGPSAlert call then
 * creates no new dialog.
 */
package evdalio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import evdalio.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import studios.applab.evdalio.R;

@RunWith(RobolectricTestRunner.class)
public class GpsTrackerTest {

    @Test
    public void gpsAlertShowsUntilItsNegativeButtonTurnsItOff() {
        RuntimeEnvironment.getApplication().getSharedPreferences("dustbin_finder", Context.MODE_PRIVATE).edit()
                .putInt("user_id", 7).putString("user_name", "alice").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GpsTracker gpsTracker = new GpsTracker(activity);

        gpsTracker.showGPSAlert();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.improve_accuracy), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.gps_alert_msg), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the main looper lets everything the click posted finish before the preference is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new UserPreferences(activity).doShowGPSAlert());

        gpsTracker.showGPSAlert();
        // The latest dialog is still the first one, so the second call showed nothing.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
