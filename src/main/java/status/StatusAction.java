/*
 * Calls Groups_List_Activity.handleZeroStatus for kind 1, casting the stored AppCompatActivity
 * back to the groups list; NoticeAction kind 3 makes the same call with an Object target.
 */
package status;

import androidx.appcompat.app.AppCompatActivity;

import tat.example.ildar.seer.groups.Groups_List_Activity;

/** A UI-thread runnable by kind: 1 = the groups list's zero-status notice. */
public final class StatusAction implements Runnable {

    public final AppCompatActivity activity;
    public final int kind;

    public StatusAction(AppCompatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Groups_List_Activity.handleZeroStatus((Groups_List_Activity) activity);
                break;
            }
        }
    }
}
