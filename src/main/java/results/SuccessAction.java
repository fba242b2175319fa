package results;

import tat.example.ildar.seer.groups.GroupChangeSuccessCallback;
import tat.example.ildar.seer.groups.Group_Change_Activity;

/**
 * The app's own runnable whose action is picked by kind; it runs on the UI thread after a request
 * went through.
 */
public final class SuccessAction implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * @param kind   1 = the group was deleted, or its new picture saved (GroupChangeSuccessCallback).
     * @param target GroupChangeSuccessCallback for 1.
     */
    public SuccessAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                GroupChangeSuccessCallback callback = (GroupChangeSuccessCallback) target;
                callback.holder.activity.onChangeFinished(
                        callback.holder instanceof Group_Change_Activity.DeleteGroupTask);
                break;
            }
        }
    }
}
