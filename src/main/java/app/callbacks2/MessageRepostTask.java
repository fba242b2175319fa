/*
 * Reposts a message and opens the system share sheet. It posts user_id, message_id and group_id to
 * the repost endpoint on a new OkHttpClient. It then builds an ACTION_SEND intent from the share
 * header and the message text and starts a chooser. The request is only enqueued, so sharing
 * starts without waiting for the server reply, which goes to a JsonResponseCallback.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import app.account.AccountHelper;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

public final class MessageRepostTask implements Runnable {
    public final Group_Messages_List_Activity activity;
    public final String text;

    public MessageRepostTask(Group_Messages_List_Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        // An empty text falls back to formatMessageText over the repost id and text stored on the
        // activity, so repostMessageId and repostMessageText must be set beforehand.
        String shareText = text.equals("")
                ? String.valueOf(Group_Messages_List_Activity.formatMessageText(activity.repostMessageId, activity.repostMessageText))
                : text;
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()));
        bodyBuilder.addFormDataPart("message_id", activity.repostMessageId);
        bodyBuilder.addFormDataPart("group_id", activity.groupId);
        MultipartBody body = bodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        RequestUrls.setUrl(new StringBuilder(), activity.baseUrl, "groups/messages/repost_message.php", requestBuilder);
        requestBuilder.method("POST", body);
        Request request = requestBuilder.build();
        new RealCall(client, request, false).enqueue(new JsonResponseCallback());
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT",
                strings.StringAppender.appendAll(new StringBuilder(), activity.shareHeader, " \n", shareText).toString());
        intent.setType("text/html");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The menu keeps its layout space while hidden.
        activity.messageMenu.setVisibility(View.INVISIBLE);
        // The chooser is given an empty title.
        activity.startActivity(Intent.createChooser(intent, ""));
    }
}
