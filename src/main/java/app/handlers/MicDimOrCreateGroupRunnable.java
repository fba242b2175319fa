/*
 * One runnable type covers two unrelated UI-thread actions, chosen by kind. Kind 2 casts target to
 * Main_Activity, kind 4 casts it to GroupPermissionCallback, and any other kind does nothing.
 */
package app.handlers;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.GroupPermissionCallback;

/**
 * Run on the UI thread. Kind 2 (UiThreadRunnable, speech done) dims Main_Activity's
 * mic image; kind 4 (GroupPermissionCallback, allowed) opens the group creation screen.
 */
public final class MicDimOrCreateGroupRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public MicDimOrCreateGroupRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                ((Main_Activity) target).micImage.setAlpha(0.4F);
                break;
            }
            case 4: {
                ((GroupPermissionCallback) target).holder.activity.openCreateGroup();
                break;
            }
        }
    }
}
