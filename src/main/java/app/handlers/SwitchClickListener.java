/*
 * Click listener with two behaviours chosen by kind. On Main_Activity it dismisses a dialog, sets
 * termsOfUseOpened and opens Terms_Of_Use_Activity. On a message list adapter it toggles a message
 * between its full and its shortened text. The toggle state is the activity's single textExpanded
 * field, shared by every row, not something held per row.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;
import tat.example.ildar.seer.menu.Terms_Of_Use_Activity;

public final class SwitchClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * @param target Main_Activity (kind 0) or Group_Messages_List_Activity.MessageAdapter (other kinds).
     * @param kind   0 = dismiss the dialog and open Terms_Of_Use_Activity;
     *               otherwise = toggle between the full and the shortened message text.
     * @param extra  the dialog (kind 0) or the MessageAdapter.ViewHolder (other kinds).
     */
    public SwitchClickListener(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Main_Activity activity = (Main_Activity) target;
                AlertDialog dialog = (AlertDialog) extra;
                dialog.dismiss();
                // The flag is set before startActivity, so it is already true when Main_Activity
                // next pauses or resumes.
                activity.termsOfUseOpened = true;
                activity.startActivity(new Intent(activity, Terms_Of_Use_Activity.class));
                break;
            }
            default: {
                // Show more / show less toggle of the message text
                Group_Messages_List_Activity.MessageAdapter adapter = (Group_Messages_List_Activity.MessageAdapter) target;
                Group_Messages_List_Activity.MessageAdapter.ViewHolder holder =
                        (Group_Messages_List_Activity.MessageAdapter.ViewHolder) extra;
                // The activity comes from the adapter, so fullText and shortText are the
                // activity's current values rather than data held by this row's holder.
                Group_Messages_List_Activity activity = adapter.activity;

                // A collapsed message expands to the full text, and the toggle label changes to
                // show-less.
                if (!activity.textExpanded) {
                    activity.textExpanded = true;
                    holder.toggleText.setText(activity.getResources().getString(R.string.gmsg_show_less));
                    holder.messageText.setText(activity.fullText);
                } else {
                    activity.textExpanded = false;
                    holder.toggleText.setText(activity.getResources().getString(R.string.gmsg_show_more));
                    // The collapsed text is shortText with '...' appended, so a shortText of
                    // 'Hello' shows 'Hello...'.
                    holder.messageText.setText(strings.StringAppender.appendAll(new StringBuilder(), activity.shortText, "...").toString());
                }
                break;
            }
        }
    }
}
