/*
 * Finishes a successful group change for kind 1 by calling onChangeFinished on the holder's
 * activity, passing whether the holder was a DeleteGroupTask.
 */
package results;

import tat.example.ildar.seer.groups.GroupChangeSuccessCallback;
import tat.example.ildar.seer.groups.Group_Change_Activity;

/** A UI-thread runnable by kind: 1 = the group was deleted or its picture saved (target GroupChangeSuccessCallback). */
public final class SuccessAction implements Runnable {

    public final int kind;
    public final Object target;

    public SuccessAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                GroupChangeSuccessCallback callback = (GroupChangeSuccessCallback) target;
                // True only for a DeleteGroupTask holder; any other task, such as a picture save,
                // passes false.
                callback.holder.activity.onChangeFinished(callback.holder instanceof Group_Change_Activity.DeleteGroupTask);
                break;
            }
        }
    }
}
