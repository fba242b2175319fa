/*
 * Click listener whose type selects the host activity. Type 0 casts to Main_Activity and opens its
 * comments link, and any other value casts to Group_Comments_List_Activity and toggles its
 * comments panel. Passing an activity of the other kind throws ClassCastException.
 */
package app.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.callbacks2.CommentsToggleRunnable;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

// Comments navigation handler
public final class CommentsClickListener implements View.OnClickListener {
    public final int type;
    public final FragmentActivity activity;
    
    public CommentsClickListener(FragmentActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                Main_Activity mainActivity = (Main_Activity) activity;
                mainActivity.onUiClick();
                mainActivity.openLink(mainActivity.commentsLink);
                break;
            }
            default: { // Group comments activity
                Group_Comments_List_Activity commentsActivity = (Group_Comments_List_Activity) activity;
                commentsActivity.onPanelClick();
                // panelOpen is read after onPanelClick, so the runnable gets whatever state that
                // call left; the two branches differ only in the flag passed to
                // CommentsToggleRunnable.
                if (commentsActivity.panelOpen) {
                    commentsActivity.runOnUiThread(new CommentsToggleRunnable(commentsActivity, true));
                } else {
                    commentsActivity.runOnUiThread(new CommentsToggleRunnable(commentsActivity, false));
                }
                break;
            }
        }
    }
}
