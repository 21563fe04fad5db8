/*
 * Tracks which dustbin kinds the two toggle buttons select and sends that choice with the user id
 * when submit is pressed. The constructor reads the stored user id and username once, so later
 * preference changes do not reach this listener. Each toggle click recomputes dustbinType from
 * both toggles. Submit is enabled only when at least one toggle is checked and the shared
 * UserLocation flag reports a fresh fix. Unchecking both toggles clears the type and disables
 * submit. LocateFragment reads dustbinType to decide whether to enable submit when a fix arrives
 * later.
 */
package evdalio.clicklisteners;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import evdalio.asynctasks.LocateTask;
import evdalio.utils.UserLocation;
import evdalio.utils.UserPreferences;

import studios.applab.evdalio.R;

public class LocateFragmentOnClickListener implements View.OnClickListener {

    /**
     * Holds one of three labels or null when no toggle is checked; the label text itself is what
     * LocateTask receives as its second parameter.
     */
    public String dustbinType = null;

    private ToggleButton tbRecyclable;
    private ToggleButton tbNonRecyclable;
    private Button btSubmit;
    private Context context;
    private UserPreferences preferences;
    private String userId;
    private String username;

    public LocateFragmentOnClickListener(Context context, ToggleButton btRecyclable, ToggleButton btNonRecyclable, Button btSubmit) {
        this.context = context;
        this.tbRecyclable = btRecyclable;
        this.tbNonRecyclable = btNonRecyclable;
        this.btSubmit = btSubmit;

        preferences = new UserPreferences(context);
        userId = String.valueOf(preferences.getUserId());
        username = preferences.getUsername();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                LocateTask locateTask = new LocateTask(context, username);
                // Arguments are positional: the user id string first, then the type label.
                locateTask.execute(new String[]{userId, dustbinType});
                break;
            case R.id.recyclable:
                // The toggle has already flipped when onClick runs, so isChecked gives the new
                // state; for example, turning recyclable on while non-recyclable is on yields "All
                // kind of waste".
                if (((ToggleButton) v).isChecked()) {
                    if (tbNonRecyclable.isChecked()) {
                        dustbinType = "All kind of waste";
                    } else {
                        dustbinType = "Recyclable";
                    }
                    // Without a fresh location, submit keeps its current state; LocateFragment
                    // enables it once a fix arrives and a type is set.
                    if (UserLocation.isFreshLocationReceived) {
                        btSubmit.setEnabled(true);
                    }
                } else {
                    if (tbNonRecyclable.isChecked()) {
                        dustbinType = "Non Recyclable";
                        if (UserLocation.isFreshLocationReceived) {
                            btSubmit.setEnabled(true);
                        }
                    } else {
                        // With both toggles off there is nothing to report, so submit is disabled
                        // whatever the location state.
                        dustbinType = null;
                        btSubmit.setEnabled(false);
                    }
                }
                System.out.println("Type = " + dustbinType);
                break;
            case R.id.non_recyclable:
                // Mirrors the recyclable branch with the two toggles' roles swapped.
                if (((ToggleButton) v).isChecked()) {
                    if (tbRecyclable.isChecked()) {
                        dustbinType = "All kind of waste";
                    } else {
                        dustbinType = "Non Recyclable";
                    }
                    if (UserLocation.isFreshLocationReceived) {
                        btSubmit.setEnabled(true);
                    }
                } else {
                    if (tbRecyclable.isChecked()) {
                        dustbinType = "Recyclable";
                        if (UserLocation.isFreshLocationReceived) {
                            btSubmit.setEnabled(true);
                        }
                    } else {
                        dustbinType = null;
                        btSubmit.setEnabled(false);
                    }
                }
                System.out.println("Type = " + dustbinType);
                break;
        }
    }
}
