/*
 * Routes a click in another user's message options to a new MessageReportDialogListener, built on
 * each click. It passes whether the acted-on message is unmarked, plus the author's user id taken
 * from the row's holder.
 */
package app.callbacks2;

import android.content.DialogInterface;

import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

/**
 * The options of another user's message (MultiChoiceClickListener): item 0 reports it, item 1
 * blocks its author or unblocks one blocked; MessageReportDialogListener does the work.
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
        // The flag is computed at click time from actionMessageId, so it reflects the current
        // marked state, not the state when the dialog opened.
        new MessageReportDialogListener(activity, !activity.isMarked(activity.actionMessageId), holder.entry.userId)
                .onClick(dialog, which);
    }
}
