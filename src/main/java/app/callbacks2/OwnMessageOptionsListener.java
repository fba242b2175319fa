/*
 * Maps the option index for the user's own message to an edit or a delete on the activity. Both
 * use the message id fixed when the listener was created.
 */
package app.callbacks2;

import android.content.DialogInterface;

import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

/** The options of the user's own message (MultiChoiceClickListener): item 0 edits it, item 1 deletes it. */
public final class OwnMessageOptionsListener implements DialogInterface.OnClickListener {
    public final Group_Messages_List_Activity activity;
    public final String messageId;

    public OwnMessageOptionsListener(Group_Messages_List_Activity activity, String messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.editMessage(messageId);
        } else if (which == 1) {
            activity.deleteMessage(messageId);
        }
    }
}
