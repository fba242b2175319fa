/*
 * Click handler shared by two screens and chosen by type. Type 0 changes the comments screen's
 * state through updateState. Any other type opens the support dialog on Support_Activity. The
 * context must be the matching activity, or the cast throws.
 */
package app.callbacks2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.callbacks3.SupportCancelListener;
import app.callbacks3.SupportSendListener;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;
import tat.example.ildar.seer.menu.Support_Activity;

public final class DialogOpenClickListener implements View.OnClickListener {
    public final int type;
    public final AppCompatActivity context;

    public DialogOpenClickListener(AppCompatActivity context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                Group_Comments_List_Activity activity = (Group_Comments_List_Activity) context;
                int state = activity.state;
                // State 4 passes 4, any of 5, 6, 8 or 9 passes 5, and every other value, for
                // example 1, passes 6. The current state is passed alongside in each case.
                if (state == 4) {
                    activity.updateState(activity.stateViews, 4, state, activity.stateLabel, activity.stateIcon, activity.stateData);
                } else if (state != 5 && state != 6 && state != 8 && state != 9) {
                    activity.updateState(activity.stateViews, 6, state, activity.stateLabel, activity.stateIcon, activity.stateData);
                } else {
                    activity.updateState(activity.stateViews, 5, state, activity.stateLabel, activity.stateIcon, activity.stateData);
                }
                return;
            }
            default: {
                Support_Activity activity = (Support_Activity) context;
                // prepareDialog runs before the dialog is built.
                activity.prepareDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = View.inflate(activity, R.layout.prof_dialog_support, null);
                // The input field is stored on the activity, where the send and cancel listeners
                // built with that activity can reach it. It is replaced each time the dialog
                // opens.
                activity.messageInput = dialogView.findViewById(R.id.prof_support_input);
                builder.setView(dialogView);
                builder.setTitle(R.string.prof_support_title);
                builder.setMessage(R.string.prof_support_message);
                builder.setPositiveButton(R.string.yes, new SupportSendListener(activity))
                        .setNegativeButton(R.string.no, new SupportCancelListener(activity));
                builder.create().show();
                return;
            }
        }
    }
}
