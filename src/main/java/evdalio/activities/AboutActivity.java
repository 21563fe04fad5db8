/*
 * Shows the About screen and fills its version field with the version label, a space, and the
 * version that IntentManager reports for this app.
 */
package evdalio.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import evdalio.utils.IntentManager;

import studios.applab.evdalio.R;

/**
 * The screen behind the About menu item: the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById returns null.
        setContentView(R.layout.activity_about);

        TextView version = (TextView) findViewById(R.id.version);
        version.setText(getString(R.string.version) + " " + new IntentManager(this).getAppVersion());
    }
}
