/*
 * Plays the click sound and then finishes the groups list activity on click.
 */
package app.callbacks2;

import android.view.View;

import tat.example.ildar.seer.groups.Groups_List_Activity;

public final class GroupsListExitClickListener implements View.OnClickListener {

    public final Groups_List_Activity activity;

    public GroupsListExitClickListener(Groups_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.playClickSound();
        activity.finish();
    }
}
