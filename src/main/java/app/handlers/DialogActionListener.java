/*
 * Dialog button listener that maps option 1 to reporting the shown post and option 2 to deleting
 * it; any other option value does nothing, and the clicked button index is ignored.
 */
package app.handlers;

import android.content.DialogInterface;

import tat.example.ildar.seer.Main_Activity;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final Main_Activity activity;
    public final int option;
    
    public DialogActionListener(Main_Activity activity, int option) {
        this.activity = activity;
        this.option = option;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (option == 1) {
            activity.complainAboutShownPost();
        } else if (option == 2) {
            activity.deleteShownPost();
        }
    }
}
