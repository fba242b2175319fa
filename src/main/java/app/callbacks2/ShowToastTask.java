/*
 * Shows message as a long, centered toast on the comments screen, replacing any earlier toast held
 * in activity.toast.
 */
package app.callbacks2;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class ShowToastTask implements Runnable {
    public final Group_Comments_List_Activity activity;
    public final String message;

    public ShowToastTask(Group_Comments_List_Activity activity, String message) {
        this.activity=activity;
        this.message=message;
    }

    @Override
    public void run() {
        ArrayList<?> comments= Group_Comments_List_Activity.comments;
        // Nothing is shown once the activity is finishing, and BadTokenException is caught so a
        // dead window just drops the toast.
        try {
            if (!activity.isFinishing()) {
                // The old toast is cancelled first, so only the newest message stays on screen.
                if (activity.toast!=null) activity.toast.cancel();
                activity.toast= Toast.makeText(activity,message,Toast.LENGTH_LONG);
                activity.toast.setGravity(Gravity.CENTER,0,0);
                activity.toast.show();
            }
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

}
