/*
 * Dialog button listener that records the user's negative answer by saving the likeapp flag as
 * false, the opposite of HashtagDeleteDialogListener type 0, then cancels the dialog.
 */
package app.handlers;

import android.content.DialogInterface;

import tat.example.ildar.seer.Main_Activity;

public final class LikeAppNoListener implements DialogInterface.OnClickListener {
    public final Main_Activity activity;
    
    public LikeAppNoListener(Main_Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onUiClick();
        activity.saveFlag("likeapp", false);
        dialog.cancel();
    }
}
