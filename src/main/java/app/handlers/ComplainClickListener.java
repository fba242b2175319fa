/*
 * Asks for confirmation before a complaint about the selected post, and yes runs
 * DialogActionListener with option 1. The static ask helper builds the yes/no dialogs that other
 * main-screen listeners share. The caller supplies the positive listener, and the negative button
 * is always a DismissDialogListener.
 */
package app.handlers;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** Kind 0 (the sheet's complain button): asks before reporting the selected post (DialogActionListener option 1). */
public final class ComplainClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public ComplainClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.playClickSound();
                // With no selected location no dialog appears, so the tap only plays the sound.
                if (activity.selectedLocation != null) {
                    ask(activity, R.string.warning, R.string.mainh_complain_message, R.string.yes,
                            new DialogActionListener(activity, 1), R.string.no);
                }
                break;
            }
        }
    }

    /** The main screen's questions (this, delete post, notifications, edit user, tell friends): no only closes it. */
    static void ask(Main_Activity activity, int title, int message, int yes, DialogInterface.OnClickListener onYes, int no) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yes, onYes)
                .setNegativeButton(no, new DismissDialogListener(activity))
                .show();
    }
}
