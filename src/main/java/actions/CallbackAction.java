/*
 * Hides a group header's members progress bar once its members reply has been handled. The
 * runnable holds a kind code and an untyped target, and run casts the target to match the kind.
 */
package actions;

import android.view.View;

import tat.example.ildar.seer.groups.GroupMembersCallback;

/**
 * Runnable whose action is picked by kind; target must match kind, or the cast throws.
 */
public final class CallbackAction implements Runnable {

    public final int kind;
    public final Object target;

    /** kind 1: a group header's members reply was handled (target GroupMembersCallback). */
    public CallbackAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any kind other than 1 matches no case, so run does nothing and the target is never cast.
        switch (kind) {
            case 1: {
                // The header's members progress stops.
                ((GroupMembersCallback) target).entryRef.membersProgress.setVisibility(View.GONE);
                break;
            }
        }
    }
}
