package app.ui;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A task that releases a button's pressed state after a waiting period (to let the pressed state display).
 */
public final class DelayedClickTask extends TimerTask {

    /** The parent instance for this nested task. */
    public final MapControlListener owner;

    /** The timer that runs this task once; it is ended when the task runs. */
    public final Timer timer;

    /**
     * Constructs a delayed click task.
     * @param owner the parent instance for this nested task.
     * @param timer the timer that runs it.
     */
    public DelayedClickTask(MapControlListener owner, Timer timer) {
        super();
        this.owner = owner;
        this.timer = timer;
    }

    /** Releases the pressed state on the UI thread after a waiting period. */
    @Override
    public final void run() {
        timer.cancel();
        ((Activity)owner.context).runOnUiThread(new Runnable() {
            // This runs on the Timer's background thread, so the view change is posted to the UI
            // thread. owner.context must be an Activity.
            public void run() {
                owner.searchLayout.setPressed(false);
            }
        });
    }
}
