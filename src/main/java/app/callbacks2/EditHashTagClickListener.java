/*
 * Opens a rename dialog for one hashtag row. It hides the keyboard, records the item's id,
 * inflates an edit layout and prefills its input with the current name before the dialog is shown.
 * Unlike the delete confirmation, this dialog stays cancelable and is shown without an isFinishing
 * check.
 */
package app.callbacks2;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import app.handlers.HashtagRenameDialogListener;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

public final class EditHashTagClickListener implements View.OnClickListener {
    public final Group_HashTags_List_Activity.HashTagHolder holder;
    public final Group_HashTags_List_Activity.HashTagItem item;

    public EditHashTagClickListener(Group_HashTags_List_Activity.HashTagHolder holder,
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
        // The name is copied at click time, so the prefilled text is the name the row held when
        // tapped.
        final String hashTagName=item.hashTagName;
        // hashtagId and hashtagNameInput are stored on the activity. The positive listener gets only the
        // activity and 1.
        activity.hashtagId=item.hashTagId;
        AlertDialog.Builder builder=
                new AlertDialog.Builder(activity);
        // A dialog view has no parent yet, so it is inflated with null as parent and the lint
        // warning for that is suppressed.
        @SuppressLint("InflateParams") View view=View.inflate(
                activity, R.layout.group_hashtag_edit_dialog,null);
        // The field is replaced on every click, so it points at the input of the most recently
        // opened dialog.
        activity.hashtagNameInput=view.findViewById(R.id.group_hashtag_name_input);
        activity.hashtagNameInput.setText(hashTagName);
        builder.setView(view);
        builder.setTitle(activity.getResources().getString(R.string.group_hashtag_title))
                .setMessage(activity.getResources().getString(R.string.group_hashtag_rename_message));

        // The positive button renames through HashtagRenameDialogListener in mode 1. The negative
        // button hides the keyboard and cancels.
        builder
                .setPositiveButton(R.string.yes,
                        new HashtagRenameDialogListener(activity, 1))
                .setNegativeButton(R.string.no,
                        new HashTagsCancelListener(activity));
        // create is called before show so the dialog exists only once both buttons and the view
        // are set.
        AlertDialog dialog=builder.create();
        dialog.show();
    }

}
