package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.ads.SettingsStore;

import evdalio.asynctasks.VoteTask;

import studios.applab.evdalio.R;

/**
 *  Listener for casting votes upon clicking a UI view (the thumb up/down icons).
 */
public final class VoteListener implements View.OnClickListener {

    /** The context which must be updated upon receiving a result. */
    public Context context;

    /** Id of the dustbin to be voted on. */
    public int dustbinId;

    /** Id of the user who located the dustbin, who cannot vote on it. */
    public int locatorId;

    /** The last type of vote a user gave on this post. */
    public String voteType;

    /** The last selected icon. */
    public View selectedView;

    /** Task used to upload the vote type. */
    public VoteTask task;

    /** Handle to information stored about this user. */
    public SettingsStore userPrefs;


    /**
     * Creates a listener which will cast votes upon clicking.
     *
     * @param context           the context in which to post a review.
     * @param dustbinId         unique identifier of the dustbin.
     * @param locatorId         identifier of the user who located it.
     */
    public VoteListener(Context context, int dustbinId, int locatorId) {
        this.context = context;
        this.dustbinId = dustbinId;
        this.locatorId = locatorId;
        this.userPrefs = new SettingsStore(context);
        // Created with a null view only so getStatus() can be checked on the first click. This
        // instance is never executed.
        this.task = new VoteTask(this, context, null);
    }

    @Override
    public final void onClick(View view) {

        // Clicking the icon that is already selected does nothing, so the same vote is not sent
        // twice in a row.
        if (!view.isSelected()) {
            // A user cannot vote when their stored id equals locatorId. A missing stored id
            // reads as -1.
            if(userPrefs.preferences.getInt("user_id", -1) != locatorId) {
                switch (view.getId()) {
                    case R.id.thumb_up:
                        voteType = "up";
                        break;
                    case R.id.thumb_down:
                        voteType = "down";
                        break;
                }

                // While an upload is running the click is ignored and the selection is left
                // unchanged. An AsyncTask runs only once, so each vote needs a new task.
                if (task.getStatus() != AsyncTask.Status.RUNNING) {
                    task = new VoteTask(this, context, view);
                    task.execute(String.valueOf(dustbinId), String.valueOf(userPrefs.preferences.getInt("user_id", -1)), voteType);

                    // Only one of the two thumb icons stays selected at a time.
                    if(selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    view.setSelected(true);
                    selectedView = view;
                }
            } else {
                String message = context.getString(R.string.cannot_vote_self);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
