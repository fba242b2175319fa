/*
 * Dialog click listener with three behaviours chosen by kind. On Main_Activity it opens an input
 * dialog and cancels the clicked one. On Group_Comments_List_Activity it opens
 * My_Profile_Activity. On My_Profile_Activity it acts on the tapped item of a profile options
 * list. In that list, index 0 views the large avatar, 1 lets the user choose a new avatar, 2
 * starts a ProfileSaveTask, and any other index does nothing.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.account.AccountHelper;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.Open_Image_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;
import tat.example.ildar.seer.profile.My_Profile_Activity;

public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final FragmentActivity target;

    /**
     * @param target Main_Activity | Group_Comments_List_Activity | My_Profile_Activity.
     * @param kind   0 = show the input dialog of Main_Activity,
     *               1 = open My_Profile_Activity,
     *               otherwise = profile options dialog.
     */
    public ProfileDialogClickListener(FragmentActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                // Show the input dialog and cancel the current dialog
                Main_Activity activity = (Main_Activity) target;
                activity.hideKeyboard();
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(activity);
                View dialogView = activity.getLayoutInflater().inflate(
                        R.layout.prof_dialog_write_us,
                        activity.findViewById(R.id.prof_write_us_root));
                // The input field is stored on the activity, where InputConfirmListener, given the
                // same activity, can reach it when Yes is pressed.
                activity.dialogEditText = dialogView.findViewById(R.id.prof_write_us_input);
                builder.setView(dialogView);
                builder.setTitle(R.string.prof_write_us_title);
                builder.setMessage(R.string.prof_write_us_message);
                builder.setPositiveButton(R.string.yes, new InputConfirmListener(activity));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The new dialog is shown first, then the clicked dialog is cancelled.
                dialog.cancel();
                break;
            }
            case 1: {
                Group_Comments_List_Activity activity = (Group_Comments_List_Activity) target;
                activity.hideKeyboard();
                // profileOpened is set before startActivity, so it is already true when this
                // activity pauses for the profile screen.
                activity.profileOpened = true;
                activity.startActivity(new Intent(activity, My_Profile_Activity.class));
                break;
            }
            default: {
                // Options of the profile menu
                My_Profile_Activity activity = (My_Profile_Activity) target;
                // which is the index of the tapped item; indices other than 0, 1 and 2 match no
                // case and do nothing.
                switch (which) {
                    case 0: {
                        // Open the large avatar image
                        activity.hideKeyboard();
                        // The first three characters of the user id name a subfolder. For an id
                        // 'abc123' the URL is serverUrl +
                        // 'images/users/avatars/large/abc/abc123.jpg'. An id shorter than three
                        // characters makes substring throw StringIndexOutOfBoundsException.
                        String shortId = AccountHelper.getUserId(activity.getContentResolver()).substring(0, 3);
                        Intent viewIntent = new Intent(activity, Open_Image_Activity.class);
                        StringBuilder viewUrl = new StringBuilder();
                        strings.StringAppender.appendAll(viewUrl, activity.serverUrl, "images/users/avatars/large/", shortId, "/");
                        viewUrl.append(AccountHelper.getUserId(activity.getContentResolver())).append(".jpg");
                        viewIntent.putExtra("image_url", viewUrl.toString());
                        activity.startActivity(viewIntent);
                        break;
                    }
                    case 1: {
                        activity.hideKeyboard();
                        activity.chooseAvatar();
                        break;
                    }
                    case 2: {
                        // ProfileSaveTask is an inner class, so it is created through activity.new
                        // and bound to this profile activity.
                        My_Profile_Activity.ProfileSaveTask.start(activity.new ProfileSaveTask());
                        activity.hideKeyboard();
                        break;
                    }
                }
                break;
            }
        }
    }
}
