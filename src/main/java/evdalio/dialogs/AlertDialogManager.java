package evdalio.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import evdalio.generallisteners.AlertDialogListener;
import evdalio.utils.UserPreferences;

/**
 * Shows the GPS alert until the user turns it off with its negative button (AlertDialogListener).
 */
public class AlertDialogManager {

    private Context context;
    private UserPreferences preferences;

    public AlertDialogManager(Context context) {
        this.context = context;
        preferences = new UserPreferences(context);
    }

    /**
     * Shows nothing once the show-GPS-alert flag has been cleared.
     */
    public void showAlert(String title, String message) {
        if (!preferences.doShowGPSAlert())
            return;
        AlertDialogListener listener = new AlertDialogListener(preferences);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.no, listener)
                .show();
    }
}
