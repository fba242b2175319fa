/*
 * Closes a group change or create screen on click, unless that screen's isSending flag is true;
 * the submit and delete listeners set that flag when they enqueue a request. Action 0 expects a
 * Group_Change_Activity and any other value a Group_Create_Activity. A mismatched target throws
 * ClassCastException at the cast.
 */
package app.callbacks2;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import tat.example.ildar.seer.groups.Group_Change_Activity;
import tat.example.ildar.seer.groups.Group_Create_Activity;

public final class FinishClickListener implements View.OnClickListener {

    public final int action;
    public final AppCompatActivity target;

    public FinishClickListener(final AppCompatActivity target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0:
                final Group_Change_Activity changeActivity = (Group_Change_Activity) target;
                if (!changeActivity.isSending)
                    changeActivity.finish();
                break;
            default:
                final Group_Create_Activity createActivity = (Group_Create_Activity) target;
                if (!createActivity.isSending)
                    createActivity.finish();
                break;
        }
    }
}
