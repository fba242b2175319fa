package androidx.activity;

import android.view.View;

import tat.example.ildar.seer.groups.GroupListAppendCallback;
import tat.example.ildar.seer.groups.Group_Change_Activity;

/**
 * The app's own UI-thread runnable, by kind: 2 = a group change went through without a new
 * picture (target Group_Change_Activity), 4 = an appended page of groups was answered
 * (target GroupListAppendCallback).
 */
public final class g_2 implements Runnable {

    public final int kind;
    public final Object target;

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
                ((GroupListAppendCallback) target).holder.activity.loadingView.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
