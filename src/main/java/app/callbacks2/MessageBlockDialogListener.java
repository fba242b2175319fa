/*
 * On option 0, shows progress and starts sending a message; the userId value decides whether an
 * upload task is started first.
 */
package app.callbacks2;

import android.content.DialogInterface;

import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

public final class MessageBlockDialogListener implements DialogInterface.OnClickListener {
    public final Group_Messages_List_Activity activity;
    public final String userId;

    public MessageBlockDialogListener(Group_Messages_List_Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.showProgress();
            String baseUrl = activity.baseUrl;
            // A value containing baseUrl starts only SendMessageTask. Any other value is saved as
            // pendingUrl, and UploadMediaTask is started before SendMessageTask. Options other
            // than 0 do nothing.
            if (userId.contains(baseUrl)) {
                Group_Messages_List_Activity.SendMessageTask.start(activity.new SendMessageTask());
            } else {
                activity.pendingUrl = userId;
                Group_Messages_List_Activity.UploadMediaTask.start(activity.new UploadMediaTask());
                Group_Messages_List_Activity.SendMessageTask.start(activity.new SendMessageTask());
            }
        }
    }
}
