/*
 * Runs one of two UI updates, chosen by kind, with target cast to the class that kind expects.
 * Kind 2 passes false to Group_Change_Activity.onChangeFinished. Kind 4 hides the groups list
 * loading view, reached through GroupListAppendCallback's holder. Any other kind does nothing, and
 * a target of the wrong class throws ClassCastException when run.
 */
package tat.example.ildar.seer.groups;

import android.view.View;


/**
 * A UI-thread runnable by kind: 2 = a group change went through without a new
 * picture (target Group_Change_Activity), 4 = an appended page of groups was answered
 * (target GroupListAppendCallback).
 */
public final class ChangeDoneOrPageShownRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public ChangeDoneOrPageShownRunnable(int kind, Object target) {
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
