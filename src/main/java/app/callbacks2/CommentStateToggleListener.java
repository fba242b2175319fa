/*
 * On click, passes 6 to updateState when the activity's state is 6 or 9, and 7 for every other
 * value, together with the current state; for example, state 8 gives 7.
 */
package app.callbacks2;

import android.view.View;

import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class CommentStateToggleListener implements View.OnClickListener {
    public final Group_Comments_List_Activity activity;

    public CommentStateToggleListener(Group_Comments_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int state = activity.state;
        if (state != 6 && state != 9) {
            activity.updateState(activity.stateViews, 7, state, activity.stateLabel, activity.stateIcon, activity.stateData);
        } else {
            activity.updateState(activity.stateViews, 6, state, activity.stateLabel, activity.stateIcon, activity.stateData);
        }
    }
}
