package status;

import androidx.appcompat.app.AppCompatActivity;

import tat.example.ildar.seer.groups.Groups_List_Activity;

/**
 * The app's own runnable whose action is picked by kind; it runs on the UI thread.
 */
public final class StatusAction implements Runnable {

    public final AppCompatActivity activity;
    public final int kind;

    /**
     * @param activity Groups_List_Activity for 1.
     * @param kind     1 = a refreshed row said "as" "0" (GroupItemsCallback): the zero-status notice.
     */
    public StatusAction(AppCompatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Groups_List_Activity.handleZeroStatus((Groups_List_Activity) activity);
                break;
            }
        }
    }
}
