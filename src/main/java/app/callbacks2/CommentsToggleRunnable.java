/*
 * Sets the panel's visibility and its button's selected state from one flag, so after a run the
 * two always agree.
 */
package app.callbacks2;

import android.view.View;

import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

/** Shows (open) or hides the lines panel of the comments screen; its button shows pressed while open. */
public final class CommentsToggleRunnable implements Runnable {
    public final Group_Comments_List_Activity activity;
    public final boolean open;

    public CommentsToggleRunnable(Group_Comments_List_Activity activity, boolean open) {
        this.activity = activity;
        this.open = open;
    }

    @Override
    public final void run() {
        // GONE rather than INVISIBLE, so a closed panel takes up no layout space.
        activity.statePanel.setVisibility(open ? View.VISIBLE : View.GONE);
        activity.panelButton.setSelected(open);
    }
}
