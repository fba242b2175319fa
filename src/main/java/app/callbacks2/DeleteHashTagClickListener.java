/*
 * Asks for confirmation before a hashtag row is deleted. On click it hides the keyboard, records
 * the item's id on the activity, and builds a yes/no AlertDialog whose Yes button is
 * HashtagDeleteDialogListener in mode 1 and whose No button only cancels.
 */
package app.callbacks2;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import app.handlers.HashtagDeleteDialogListener;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

public final class DeleteHashTagClickListener implements View.OnClickListener {
    public final Group_HashTags_List_Activity.HashTagHolder holder;
    public final Group_HashTags_List_Activity.HashTagItem item;

    public DeleteHashTagClickListener(Group_HashTags_List_Activity.HashTagHolder holder,
                                      Group_HashTags_List_Activity.HashTagItem item) {
        this.holder=holder;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Group_HashTags_List_Activity.HashTagItem> hashTags=
                Group_HashTags_List_Activity.hashTags;
        Group_HashTags_List_Activity activity=holder.activity;
        activity.dismissKeyboard();
        // hashtagId is set before the dialog so it names the clicked item while the dialog is
        // open.
        activity.hashtagId=item.hashTagId;
        // If the window is no longer valid, BadTokenException is caught and the click silently
        // ends with no dialog.
        try {
            if (!activity.isFinishing()) {
                AlertDialog.Builder builder=
                        new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources()
                        .getString(R.string.group_hashtag_title))
                        .setMessage(activity.getResources().getString(R.string.group_hashtag_delete_question));
                builder.setPositiveButton(R.string.yes, new HashtagDeleteDialogListener(activity, 1))
                        .setNegativeButton(R.string.no, new ConfirmDismissListener());
                // isFinishing is checked a second time right before the dialog is created and
                // shown.
                if (!activity.isFinishing()) {
                    Dialog dialog = builder.create();
                    // With cancelable off, back press or an outside touch cannot close the dialog;
                    // only Yes or No does.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }
        catch (WindowManager.BadTokenException ignored) {
        }
    }
}
