package app.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

/**
 * Runnable whose action is picked by kind. The target must be the activity type that matches kind,
 * or the cast throws.
 */
public final class VisibilityUpdateRunnable implements Runnable {

    public final int kind;
    public final FragmentActivity target;

    /**
     * @param target Main_Activity (kind 0) or City_Messages_List_Activity (other kinds).
     * @param kind   0 = show the content views, otherwise = clear the city message list.
     */
    public VisibilityUpdateRunnable(FragmentActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Main_Activity activity = (Main_Activity) target;
                // Hides the progress views and shows the seven content views. A content view not
                // listed here keeps whatever visibility it had.
                activity.progressView.setVisibility(View.GONE);
                activity.progressLabel.setVisibility(View.GONE);
                activity.controlsRightView.setVisibility(View.VISIBLE);
                activity.controlsLeftView.setVisibility(View.VISIBLE);
                activity.topBarView.setVisibility(View.VISIBLE);
                activity.controlsBottomView.setVisibility(View.VISIBLE);
                activity.optionsView.setVisibility(View.VISIBLE);
                activity.enchatView.setVisibility(View.VISIBLE);
                activity.sendView.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                City_Messages_List_Activity activity = (City_Messages_List_Activity) target;
                // isLoading is reset before the list is cleared.
                activity.isLoading = false;
                // messageList is static, so clearing it empties the list shared by every instance of
                // City_Messages_List_Activity.
                City_Messages_List_Activity.messageList.clear();
                // Setting the adapter again makes the ListView redraw from the now empty list.
                activity.listView.setAdapter(activity.adapter);
                break;
            }
        }
    }
}
