/*
 * On click, passes 6 to updateState when the activity's state is 8, and 7 for any other value,
 * together with the current state; for example, state 3 gives 7.
 */
package app.callbacks2;

import android.view.View;

import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class CommentStateNextListener implements View.OnClickListener {
    public final Group_Comments_List_Activity activity;

    public CommentStateNextListener(Group_Comments_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int state = activity.state;
        if (state == 8) {
            activity.updateState(activity.stateViews, 6, state, activity.stateLabel, activity.stateIcon, activity.stateData);
        } else {
            activity.updateState(activity.stateViews, 7, state, activity.stateLabel, activity.stateIcon, activity.stateData);
        }
    }
}
