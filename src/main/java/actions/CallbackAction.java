package actions;

import android.view.View;

import tat.example.ildar.seer.groups.GroupMembersCallback;

/**
 * Runnable whose action is picked by kind; target must match kind, or the cast throws.
 */
public final class CallbackAction implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * @param kind   1 = the members reply of a group header has been handled.
     * @param target GroupMembersCallback (kind 1).
     */
    public CallbackAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // Posted after every received members reply, bound or not: the header's members
                // progress stops turning.
                GroupMembersCallback callback = (GroupMembersCallback) target;
                callback.entryRef.membersProgress.setVisibility(View.GONE);
                break;
            }
        }
    }
}
