package notices;

import tat.example.ildar.seer.groups.Groups_List_Activity;

/**
 * The app's own runnable whose action is picked by kind; it runs on the UI thread.
 */
public final class NoticeAction implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * @param kind   3 = an appended row said "as" "0" (GroupListAppendCallback): the zero-status notice.
     * @param target Groups_List_Activity for 3.
     */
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
