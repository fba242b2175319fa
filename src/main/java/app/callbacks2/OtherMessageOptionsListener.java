package app.callbacks2;

import android.content.DialogInterface;

import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

/**
 * Item listener of the options of another user's message (MultiChoiceClickListener): item 0
 * reports the message, item 1 blocks its author, or unblocks one already blocked. The message is
 * activity.actionMessageId; its author is read from the row the options were opened on.
 */
public final class OtherMessageOptionsListener implements DialogInterface.OnClickListener {
    public final Group_Messages_List_Activity activity;
    public final Group_Messages_List_Activity.MessageAdapter.ViewHolder holder;

    public OtherMessageOptionsListener(Group_Messages_List_Activity activity,
                                       Group_Messages_List_Activity.MessageAdapter.ViewHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The same two items as MessageReportDialogListener's, which does the work: its third
        // argument is true when item 1 is to block (the author is not blocked yet).
        boolean blocked = activity.isMarked(activity.actionMessageId);
        new MessageReportDialogListener(activity, !blocked, holder.entry.userId).onClick(dialog, which);
    }
}
