/*
 * Click listener chosen by type: type 0 opens Main_Activity's terms link, and any other value
 * controls comment writing on Group_Comments_List_Activity. There, a user without an account gets
 * a dialog asking them to create a profile first, a user who has accepted the terms gets the
 * comment input, and anyone else is shown the terms.
 */
package app.handlers;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

// Terms of use handler
public final class TermsClickListener implements View.OnClickListener {
    public final int type;
    public final FragmentActivity activity;
    
    public TermsClickListener(FragmentActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: { // Main activity terms of use
                Main_Activity mainActivity = (Main_Activity) activity;
                mainActivity.onUiClick();
                mainActivity.openLink(mainActivity.termsLink);
                break;
            }
            default: { // Group comments activity
                Group_Comments_List_Activity commentsActivity = (Group_Comments_List_Activity) activity;
                if (commentsActivity.account != null) {
                    // The terms count as accepted only when the termsofuse preference holds 1; a
                    // missing key or any other value, such as 0, shows the terms again.
                    if (commentsActivity.preferences.contains("termsofuse") && commentsActivity.preferences.getInt("termsofuse", 0) == 1) {
                        commentsActivity.openCommentInput();
                    } else {
                        commentsActivity.showTermsOfUse();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(commentsActivity);
                    builder.setTitle(R.string.attention);
                    Resources res = commentsActivity.getResources();
                    String message = res.getString(R.string.create_profile_first);
                    builder.setMessage(message);
                    // The Yes button hands off to ProfileDialogClickListener with type 1, and the
                    // dialog has no negative button.
                    builder.setPositiveButton(R.string.yes, new ProfileDialogClickListener(commentsActivity, 1));
                    builder.create().show();
                }
                break;
            }
        }
    }
}
