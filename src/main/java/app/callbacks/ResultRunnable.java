package app.callbacks;

import android.view.View;

import tat.example.ildar.seer.groups.Group_Change_Activity;

/**
 * Runnable whose action is picked by kind; it runs on the UI thread. target must match kind, or the
 * cast throws ClassCastException.
 */
public final class ResultRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * @param kind   1 = the group's deletion is sent: its progress shows.
     * @param target Group_Change_Activity.DeleteGroupTask for 1.
     */
    public ResultRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ((Group_Change_Activity.DeleteGroupTask) target).activity.progressBar.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
