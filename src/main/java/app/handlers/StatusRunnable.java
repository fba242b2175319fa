package app.handlers;

import android.view.View;

import tat.example.ildar.seer.groups.Group_Change_Activity;
import tat.example.ildar.seer.groups.Group_Create_Activity;

/**
 * Runnable whose action is picked by kind: shows a group form's progress while it is sent. target
 * must match kind, or the cast throws ClassCastException.
 */
public final class StatusRunnable implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * @param kind   1 = the group change is sent, 2 = the new group is sent.
     * @param target Group_Change_Activity.ChangeGroupTask for 1, Group_Create_Activity.CreateGroupTask for 2.
     */
    public StatusRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ((Group_Change_Activity.ChangeGroupTask) target).activity.progressBar.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                ((Group_Create_Activity.CreateGroupTask) target).activity.progressBar.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
