/*
 * Runs Groups_List_Activity.handleZeroStatus for kind 3, with target cast to the groups list,
 * which must be its type; other kinds do nothing. StatusAction kind 1 makes the same call.
 */
package notices;

import tat.example.ildar.seer.groups.Groups_List_Activity;

/** A UI-thread runnable by kind: 3 = the groups list's zero-status notice. */
public final class NoticeAction implements Runnable {

    public final int kind;
    public final Object target;

    public NoticeAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                Groups_List_Activity.handleZeroStatus((Groups_List_Activity) target);
                break;
            }
        }
    }
}
