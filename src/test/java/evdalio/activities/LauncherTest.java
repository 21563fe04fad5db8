/*
 * Resolves the package's launch intent through the package manager, starts whatever activity it
 * names, and checks that it is the sign-in screen in register mode with its action button
 * disabled. The backend is started before each test and stopped after it. When the screenshot
 * system property is set, the test draws the window's decor view into a bitmap and writes it as a
 * PNG to that path.
 */
package evdalio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import studios.applab.evdalio.R;
import testsupport.Backend;

/**
 * Launches the manifest's launcher activity. Also the start command (README): with
 * -Dscreenshot=PATH it writes a PNG of the screen there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void launcherShowsTheSignInScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("studios.applab.evdalio");
        // The class comes from the launch intent's component, so the test follows the manifest
        // rather than naming the activity; asSubclass throws ClassCastException if that class is
        // not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the window visible, so the views are laid
        // out before they are queried and before the decor view is measured for the screenshot.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(SignInActivity.class, launcher);
        assertEquals("Dustbin Finder", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Register", activity.getTitle().toString());
        for (int id : new int[] {R.id.username, R.id.password, R.id.new_user, R.id.already_registered}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        Button action = activity.findViewById(R.id.perform_task);
        assertEquals("Register", action.getText().toString());
        // The button starts disabled because both text fields are empty;
        // SignInActivityTest.actionButtonNeedsBothFields covers how typing changes this.
        assertFalse(action.isEnabled());

        String path = System.getProperty("screenshot");
        if (path != null) {
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes
            // draw() render real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File(path).getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The absolute path is printed, so a relative PATH shows where it resolved against the
            // working directory.
            System.out.println("Screenshot: " + file);
        }
    }
}
