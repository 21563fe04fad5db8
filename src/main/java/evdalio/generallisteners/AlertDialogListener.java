/*
 * Persists the user's answer to a dialog: the negative button turns the GPS alert preference off,
 * and every other button is ignored.
 */
package evdalio.generallisteners;

import android.content.DialogInterface;

import evdalio.utils.UserPreferences;

public class AlertDialogListener implements DialogInterface.OnClickListener {

	private UserPreferences preferences;
	
	public AlertDialogListener(UserPreferences preferences) {
		this.preferences = preferences;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			preferences.setShowGPSAlert(false);
			break;
		}
	}
}
