package app.ui;

import android.app.Activity;

import java.util.TimerTask;

/**
 * A task that releases a button's pressed state after a waiting period (to let the pressed state display).
 */
public final class DelayedClickTask extends TimerTask {

    /** The parent instance for this nested task. */
    public final MapControlListener owner;

    /**
     * Constructs a delayed click task.
     * @param owner the parent instance for this nested task.
     */
    public DelayedClickTask(MapControlListener owner) {
        super();
        this.owner = owner;
    }

    /** Releases the pressed state on the UI thread after a waiting period. */
    @Override
    public final void run() {
        ((Activity)owner.context).runOnUiThread(new Runnable() {
            // This runs on the Timer's background thread, so the view change is posted to the UI
            // thread. owner.context must be an Activity.
            public void run() {
                owner.searchLayout.setPressed(false);
            }
        });
    }
}
