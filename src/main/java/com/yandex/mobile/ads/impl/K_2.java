package com.yandex.mobile.ads.impl;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.GroupPermissionCallback;
import tat.example.ildar.seer.groups.Groups_List_Activity;

/**
 * The app's own runnable whose action is picked by kind; each kind runs on the UI thread.
 * Kind 2 (UiThreadRunnable, when text-to-speech has finished speaking) dims the microphone image
 * of Main_Activity that UiUpdateRunnable lit. Kind 4 (GroupPermissionCallback, when the server
 * allows it) opens the group creation screen from the groups list. target must match kind, or the
 * cast throws.
 */
public final class K_2 implements Runnable {

    public final int kind;
    public final Object target;

    public K_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                Main_Activity activity = (Main_Activity) target;
                activity.micImage.setAlpha(0.4F);
                break;
            }
            case 4: {
                Groups_List_Activity activity = ((GroupPermissionCallback) target).holder.activity;
                activity.openCreateGroup();
                break;
            }
        }
    }
}
