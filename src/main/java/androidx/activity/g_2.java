package androidx.activity;

import android.view.View;

import tat.example.ildar.seer.groups.GroupListAppendCallback;
import tat.example.ildar.seer.groups.Group_Change_Activity;

/**
 * The app's own runnable whose action is picked by kind; it runs on the UI thread. target must
 * match kind, or the cast throws ClassCastException.
 */
public final class g_2 implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * @param kind   2 = the group change went through without a new picture (GroupChangeCallback),
     *               4 = an appended page of groups has been answered (GroupListAppendCallback).
     * @param target Group_Change_Activity for 2, GroupListAppendCallback for 4.
     */
    public g_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                ((Group_Change_Activity) target).onChangeFinished(false);
                break;
            }
            case 4: {
                // INVISIBLE, like HideViewTask, so the list does not move.
                ((GroupListAppendCallback) target).holder.activity.loadingView.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
