/*
 * Handles thumb-up and thumb-down votes on one dustbin. A click on an unselected thumb records the
 * vote, starts a VoteTask unless one is already running, and marks that thumb selected while
 * deselecting the previous one. When the stored user id equals the userId given to the
 * constructor, a toast is shown and no vote is sent.
 */
package evdalio.clicklisteners;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import evdalio.asynctasks.VoteTask;
import evdalio.utils.UserPreferences;

import studios.applab.evdalio.R;

public class LocatedByActivityOnClickListener implements View.OnClickListener {

    public View lastSelected;
    public String vote;

    private Context context;
    private UserPreferences preferences;
    private int dustbinId;
    private int userId;
    private VoteTask voteTask;

    public LocatedByActivityOnClickListener(Context context, int dustbinId, int userId) {
        this.context = context;
        this.dustbinId = dustbinId;
        this.userId = userId;
        preferences = new UserPreferences(context);
        // This first task is never executed; it exists so the RUNNING check on the first click has
        // a status to read.
        voteTask = new VoteTask(this, context, null);
    }

    @Override
    public void onClick(View v) {
        // Clicking the thumb that is already selected does nothing, so the same vote is not sent
        // twice in a row.
        if (!v.isSelected()) {
            if (preferences.getUserId() != userId) {
                switch (v.getId()) {
                    case R.id.thumb_up:
                        vote = "up";
                        break;
                    case R.id.thumb_down:
                        vote = "down";
                        break;
                }
                // A click while a vote is still in flight is dropped, and the selection stays
                // unchanged; each vote needs a new task because an AsyncTask runs only once.
                if (voteTask.getStatus() != AsyncTask.Status.RUNNING) {
                    voteTask = new VoteTask(this, context, v);
                    voteTask.execute(new String[]{String.valueOf(dustbinId), String.valueOf(preferences.getUserId()), vote});
                    setSelected(v);
                }
            }else 
                showToast(context.getString(R.string.cannot_vote_self));
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private void setSelected(View v) {
        if (lastSelected != null) {
            lastSelected.setSelected(false); //deselect old selected view
        }
        v.setSelected(true);
        lastSelected = v;
    }
}
