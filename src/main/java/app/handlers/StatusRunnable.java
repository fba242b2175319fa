/*
 * Makes the group form's progress bar visible on the UI thread while a group request is under way;
 * kind selects whether target is a ChangeGroupTask or a CreateGroupTask, and any other kind does
 * nothing.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.groups.Group_Change_Activity;
import tat.example.ildar.seer.groups.Group_Create_Activity;

/** UI-thread runnable by kind: the form's progress shows while 1 = a change (ChangeGroupTask), 2 = a new group (CreateGroupTask) is sent. */
public final class StatusRunnable implements Runnable {

    public final int kind;
    /**
     * The task whose activity owns the progress bar; its type must agree with kind.
     */
    public final Object target;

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
