/*
 * Confirms group deletion from the dialog built by ActionClickListener. On a click, unless the
 * activity is finishing, it creates a DeleteGroupTask and posts a ResultRunnable holding that task
 * to the UI thread. It then marks the activity as sending and enqueues a multipart POST to the
 * delete script. The reply goes to a GroupChangeSuccessCallback built on the same task.
 */
package app.callbacks2;

import android.content.DialogInterface;

import app.account.AccountHelper;
import app.callbacks.ResultRunnable;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.groups.GroupChangeSuccessCallback;
import tat.example.ildar.seer.groups.Group_Change_Activity;

public final class DeleteGroupClickListener implements DialogInterface.OnClickListener {

    public final Group_Change_Activity activity;

    public DeleteGroupClickListener(final Group_Change_Activity target) {
        activity = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (!activity.isFinishing()) {
            final Group_Change_Activity.DeleteGroupTask holder = activity.new DeleteGroupTask();
            activity.runOnUiThread(new ResultRunnable(1, holder));
            // isSending is set before the request goes out. FinishClickListener and
            // SubmitClickListener both check it and ignore clicks while it is true.
            activity.isSending = true;
            MultipartBody.Builder formBuilder = new MultipartBody.Builder();
            formBuilder.setType(MultipartBody.FORM);
            formBuilder.addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()));
            formBuilder.addFormDataPart("group_id", activity.groupId);
            formBuilder.addFormDataPart("admin_email", activity.adminEmail);
            formBuilder.addFormDataPart("admin_accid", activity.adminAccountId);
            MultipartBody body = formBuilder.build();
            final Request.Builder requestBuilder = new Request.Builder();
            RequestUrls.setUrl(new StringBuilder(), activity.serverUrl, "groups/control/delete_group.php", requestBuilder);
            requestBuilder.method("POST", body);
            final Request request = requestBuilder.build();
            // The request runs on the client held by the task, the same task the callback
            // receives.
            final OkHttpClient client = holder.client;
            new RealCall(client, request, false).enqueue(new GroupChangeSuccessCallback(holder));
        }
    }
}
