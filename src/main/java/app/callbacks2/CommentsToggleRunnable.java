package app.callbacks2;

import android.view.View;

import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

/**
 * Shows (open true) or hides the comment display panel of the comments screen, and marks its
 * toggle button as pressed while the panel is open.
 */
public final class CommentsToggleRunnable implements Runnable {
    public final Group_Comments_List_Activity activity;
    public final boolean open;

    public CommentsToggleRunnable(Group_Comments_List_Activity activity, boolean open) {
        this.activity = activity;
        this.open = open;
    }

    @Override
    public final void run() {
        activity.statePanel.setVisibility(open ? View.VISIBLE : View.GONE);
        activity.panelButton.setSelected(open);
    }
}
