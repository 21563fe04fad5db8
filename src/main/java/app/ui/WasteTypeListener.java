package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import app.ads.SettingsStore;
import common.BillingEventFactory;

import evdalio.asynctasks.LocateTask;

import studios.applab.evdalio.R;

/**
 * Listener to tag waste type upon clicking
 */
public final class WasteTypeListener implements View.OnClickListener {
    /** The context in which this task is being executed. */
    public Context context;

    /** The button for recyclable waste. */
    public ToggleButton recyclableToggle;

    /** The button for non recyclable waste. */
    public ToggleButton nonRecyclableToggle;

    /** The button for submit waste. */
    public Button submitButton;

    /** Identification number of this user. */
    public String userId;

    /** Name of this user. */
    public String userName;

    /** Handle to settings stored on disk. */
    public SettingsStore userPrefs;

    /** Description of the type of waste to post. */
    public String wasteType = null;

    /**
     * Creates a listener which will tag the type of waste upon clicking.
     *
     * @param context        the context in which to post the waste type.
     * @param recyclableToggle     the toggle button for recyclable waste.
     * @param nonRecyclableToggle     the toggle button for non-recyclable waste.
     * @param submitButton  reference to the button where user can submit waste type.
     */
    public WasteTypeListener(Activity context, ToggleButton recyclableToggle,
                      ToggleButton nonRecyclableToggle, Button submitButton) {
        // The caller passes an Activity, and SettingsStore is built from it.
        this.context = context;
        this.recyclableToggle = recyclableToggle;
        this.nonRecyclableToggle = nonRecyclableToggle;
        this.submitButton = submitButton;
        this.userPrefs = new SettingsStore(context);
        // When no id is stored, userId is the text "-1". userName is null when no name is stored.
        this.userId = String.valueOf(userPrefs.preferences.getInt("user_id", -1));
        this.userName = userPrefs.preferences.getString("user_name", null);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Posts the current selection. wasteType is null whenever neither toggle is
                // checked.
                new LocateTask(context, userName).execute(userId, wasteType);
                break;
            case R.id.recyclable:
                // Each click on either toggle maps the pair of states to one type. Both checked
                // gives "All kind of waste", one checked gives its own label, and none gives null
                // with submit disabled.
                boolean checked = ((ToggleButton) view).isChecked();

                if(checked) {
                    if(nonRecyclableToggle.isChecked()) {
                        wasteType = "All kind of waste";
                    } else {
                        wasteType = "Recyclable";
                    }

                    // Submit is enabled only while BillingEventFactory.isLocationAvailable is set. Otherwise
                    // it is left as it was, not disabled.
                    if(BillingEventFactory.isLocationAvailable) {
                        submitButton.setEnabled(true);
                    }
                } else {
                    if(nonRecyclableToggle.isChecked()) {
                        wasteType = "Non Recyclable";

                        if(BillingEventFactory.isLocationAvailable) {
                            submitButton.setEnabled(true);
                        }
                    } else {
                        wasteType = null;
                        submitButton.setEnabled(false);
                    }
                }

                System.out.println("Type = " + wasteType);
                break;


            case R.id.non_recyclable:
                // Mirrors the recyclable branch with the two toggles swapped, so both orders of
                // clicking give the same type.
                checked = ((ToggleButton) view).isChecked();
                if(checked) {
                    if(recyclableToggle.isChecked()) {
                        wasteType = "All kind of waste";
                    } else {
                        wasteType = "Non Recyclable";
                    }

                    if(BillingEventFactory.isLocationAvailable) {
                        submitButton.setEnabled(true);
                    }
                } else {
                    if(recyclableToggle.isChecked()) {
                        wasteType = "Recyclable";

                        if(BillingEventFactory.isLocationAvailable) {
                            submitButton.setEnabled(true);
                        }
                    } else {
                        wasteType = null;
                        submitButton.setEnabled(false);
                    }
                }

                System.out.println("Type = " + wasteType);
                break;
        }
    }

}
