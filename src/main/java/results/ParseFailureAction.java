package results;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.GroupChangeCallback;

/**
 * The app's own runnable whose action is picked by kind; it runs on the UI thread after a request's
 * answer was not the JSON expected.
 */
public final class ParseFailureAction implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * @param kind   1 = the group change's answer did not parse (GroupChangeCallback).
     * @param target GroupChangeCallback for 1.
     */
    public ParseFailureAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                GroupChangeCallback callback = (GroupChangeCallback) target;
                callback.holder.activity.onRequestFailed(
                        callback.holder.activity.getString(R.string.group_bad_answer));
                break;
            }
        }
    }
}
