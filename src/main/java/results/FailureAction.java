/*
 * Ends the group change with the generic error text for kind 1: it reaches the
 * Group_Change_Activity through the callback's holder and passes the localized message to
 * onRequestEnded.
 */
package results;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.GroupChangeCallback;
import tat.example.ildar.seer.groups.Group_Change_Activity;

/** A UI-thread runnable by kind: 1 = the group change's answer could not be read (target GroupChangeCallback). */
public final class FailureAction implements Runnable {

    public final int kind;
    /**
     * For kind 1 this must be a GroupChangeCallback.
     */
    public final Object target;

    public FailureAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Group_Change_Activity activity = ((GroupChangeCallback) target).holder.activity;
                activity.onRequestEnded(activity.getString(R.string.AnErrorOccurredDuringTheOperatio));
                break;
            }
        }
    }
}
