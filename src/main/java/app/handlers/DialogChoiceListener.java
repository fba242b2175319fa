/*
 * Dialog item listener for Main_Activity: choosing the first item hides the keyboard and starts a
 * new OptionTask, and any other item does nothing.
 */
package app.handlers;

import android.content.DialogInterface;

import tat.example.ildar.seer.Main_Activity;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    public final Main_Activity activity;

    /**
     * @param activity The Main_Activity instance.
     */
    public DialogChoiceListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the first option starts the task
        if (which == 0) {
            activity.hideKeyboard();
            // OptionTask is an inner class, so it is created through activity.new and bound to
            // this activity.
            Main_Activity.OptionTask.start(activity.new OptionTask());
        }
    }
}
