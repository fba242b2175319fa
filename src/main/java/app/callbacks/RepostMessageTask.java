/*
 * Runnable that reposts a city message. It tells the server about the repost, then opens the
 * system share chooser with the message text and a link. The server request is only queued, so the
 * chooser opens whether or not the request succeeds.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import app.account.AccountHelper;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class RepostMessageTask implements Runnable {
    public final City_Messages_List_Activity activity;
    public final String link;

    public RepostMessageTask(City_Messages_List_Activity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public final void run() {
        String shareLink;
        // An empty link falls back to one built from repostMessageId; any other link is shared as
        // given.
        if (link.equals("")) {
            shareLink = String.valueOf(City_Messages_List_Activity.buildMessageLink(activity.repostMessageId));
        } else {
            shareLink = link;
        }
        // A new OkHttpClient is created for this single call.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()));
        bodyBuilder.addFormDataPart("message_id", activity.repostMessageId);
        bodyBuilder.addFormDataPart("vip_status", activity.vipStatus);
        MultipartBody body = bodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(activity.serverUrl + "cities/messages/repost_message.php");
        requestBuilder.method("POST", body);
        Request request = requestBuilder.build();
        // The response goes to JsonResponseCallback; the share steps below do not depend on it.
        new RealCall(client, request, false).enqueue(new app.callbacks2.JsonResponseCallback());
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // The shared text is repostText, then a space and a newline, then the link.
        intent.putExtra("android.intent.extra.TEXT", strings.StringAppender.appendAll(new StringBuilder(), activity.repostText, " \n", shareLink).toString());
        intent.setType("text/html");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The repost panel is hidden before the chooser appears.
        activity.repostView.setVisibility(View.INVISIBLE);
        activity.startActivity(Intent.createChooser(intent, ""));
    }
}
