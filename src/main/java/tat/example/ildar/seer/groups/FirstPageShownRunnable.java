/*
 * Posted to the UI thread once the first page of groups has been answered. With kind 3 it takes
 * the Groups_List_Activity from GroupListLoadCallback's holder, hides the loading view and shows
 * the more button only when rm is 1. Any other kind does nothing.
 */
package tat.example.ildar.seer.groups;

import android.view.View;


/**
 * A UI-thread runnable by kind: 3 = the first page of groups was answered (target
 * GroupListLoadCallback): "more" shows while the server has more (rm 1).
 */
public final class FirstPageShownRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public FirstPageShownRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                Groups_List_Activity activity = ((GroupListLoadCallback) target).holder.activity;
                activity.loadingView.setVisibility(View.INVISIBLE);
                // Any rm other than 1 removes the button from the layout with GONE rather than
                // only hiding it.
                activity.moreButton.setVisibility(activity.rm == 1 ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }
}
