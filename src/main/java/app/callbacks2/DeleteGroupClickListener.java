package app.callbacks2;

import android.content.DialogInterface;

import app.account.AccountHelper;
import app.callbacks.ResultRunnable;
import app.util.UrlHelper;
import tat.example.ildar.seer.groups.GroupChangeSuccessCallback;
import tat.example.ildar.seer.groups.Group_Change_Activity;

/**
 * Positive button of the delete-group confirmation; posts the delete request to delete_group.php.
 */
public final class DeleteGroupClickListener implements DialogInterface.OnClickListener {

    public final Group_Change_Activity activity;

    public DeleteGroupClickListener(final Group_Change_Activity target) {
        activity = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Nothing is sent once the activity is finishing.
        if (!activity.isFinishing()) {
            final Group_Change_Activity.DeleteGroupTask holder = activity.new DeleteGroupTask();
            activity.runOnUiThread(new ResultRunnable(1, holder));
            // Set before the request, so FinishClickListener cannot close the screen and
            // SubmitClickListener cannot resubmit while the delete runs.
            activity.isSending = true;
            q6.u_2.a_2 formD = new q6.u_2.a_2();
            formD.d(q6.u_2.g);
            formD.a("user_id", AccountHelper.getUserId(activity.getContentResolver()));
            formD.a("group_id", activity.groupId);
            formD.a("admin_email", activity.adminEmail);
            formD.a("admin_accid", activity.adminAccountId);
            q6.u_2 send = formD.c();
            final q6.x_2.a_2 builder = new q6.x_2.a_2();
            UrlHelper.setUrl(new StringBuilder(), activity.serverUrl, "groups/control/delete_group.php", builder);
            builder.c("POST", send);
            final q6.x_2 request = builder.a();
            final q6.v_2 client = holder.client;
            J4.t_2.a(client, client, request, false).e(new GroupChangeSuccessCallback(holder));
        }
    }
}
