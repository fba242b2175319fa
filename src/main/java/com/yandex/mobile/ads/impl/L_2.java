package com.yandex.mobile.ads.impl;

import android.view.View;

import tat.example.ildar.seer.groups.GroupListLoadCallback;
import tat.example.ildar.seer.groups.Groups_List_Activity;

/**
 * The app's own runnable whose action is picked by kind; it runs on the UI thread. target must
 * match kind, or the cast throws ClassCastException.
 */
public final class L_2 implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * @param kind   3 = the first page of groups has been answered (GroupListLoadCallback).
     * @param target GroupListLoadCallback for 3.
     */
    public L_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                // The loading indicator goes; the "more" button shows while the server has more
                // groups than the first page (rm 1).
                Groups_List_Activity activity = ((GroupListLoadCallback) target).holder.activity;
                activity.loadingView.setVisibility(View.INVISIBLE);
                activity.moreButton.setVisibility(activity.rm == 1 ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }
}
