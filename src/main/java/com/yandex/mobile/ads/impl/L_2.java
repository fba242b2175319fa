package com.yandex.mobile.ads.impl;

import android.view.View;

import tat.example.ildar.seer.groups.GroupListLoadCallback;
import tat.example.ildar.seer.groups.Groups_List_Activity;

/**
 * The app's own UI-thread runnable by kind: 3 = the first page of groups was answered (target
 * GroupListLoadCallback): "more" shows while the server has more (rm 1).
 */
public final class L_2 implements Runnable {

    public final int kind;
    public final Object target;

    public L_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                Groups_List_Activity activity = ((GroupListLoadCallback) target).holder.activity;
                activity.loadingView.setVisibility(View.INVISIBLE);
                activity.moreButton.setVisibility(activity.rm == 1 ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }
}
