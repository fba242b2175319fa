/*
 * Shows the delete-group progress bar on the UI thread, reaching it through the DeleteGroupTask's
 * activity field. Unknown kinds do nothing.
 */
package app.callbacks;

import android.view.View;

import tat.example.ildar.seer.groups.Group_Change_Activity;

/** UI-thread runnable by kind: 1 = the group's deletion is sent (target DeleteGroupTask): its progress shows. */
public final class ResultRunnable implements Runnable {

    public final int kind;
    public final Object target;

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
