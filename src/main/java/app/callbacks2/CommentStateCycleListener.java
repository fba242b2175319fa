/*
 * On click, passes 7 to updateState when the activity's state is 8. Every other value, including
 * 7, passes 8. The current state is passed alongside in both cases.
 */
package app.callbacks2;

import android.view.View;

import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class CommentStateCycleListener implements View.OnClickListener {
    public final Group_Comments_List_Activity activity;

    public CommentStateCycleListener(Group_Comments_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int state = activity.state;
        if (state == 8) {
            activity.updateState(activity.stateViews, 7, state, activity.stateLabel, activity.stateIcon, activity.stateData);
        } else {
            activity.updateState(activity.stateViews, 8, state, activity.stateLabel, activity.stateIcon, activity.stateData);
        }
    }
}
