/*
 * Chooses a value from the activity's current state and passes it to updateState together with the
 * current state. State 4 gives 3, any of 5, 6, 8 or 9 gives 4, and every other value, for example
 * 2, gives 5.
 */
package app.callbacks2;

import android.view.View;

import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class CommentStateClickListener implements View.OnClickListener {
    public final Group_Comments_List_Activity activity;

    public CommentStateClickListener(Group_Comments_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int state = activity.state;
        if (state == 4) {
            activity.updateState(activity.stateViews, 3, state, activity.stateLabel, activity.stateIcon, activity.stateData);
        } else if (state != 5 && state != 6 && state != 8 && state != 9) {
            activity.updateState(activity.stateViews, 5, state, activity.stateLabel, activity.stateIcon, activity.stateData);
        } else {
            activity.updateState(activity.stateViews, 4, state, activity.stateLabel, activity.stateIcon, activity.stateData);
        }
    }
}
