package app.callbacks;

import android.content.Intent;

import java.util.ArrayList;

import app.account.AccountHelper;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

/**
 * Shares a message. It tells the server about the repost, then opens the system share sheet with
 * the repost text and the link.
 */
public final class RepostMessageTask implements Runnable {
    public final City_Messages_List_Activity activity;
    public final String link;

    public RepostMessageTask(City_Messages_List_Activity city_Messages_List_Activity, String str) {
        this.activity = city_Messages_List_Activity;
        this.link = str;
    }

    @Override
    public final void run() {
        String shareLink;
        ArrayList arrayList = City_Messages_List_Activity.messageList;
        City_Messages_List_Activity city_Messages_List_Activity = this.activity;
        String str = this.link;
        // An empty link means none was passed in, so one is built from repostMessageId instead.
        if (str.equals("")) {
            shareLink = String.valueOf(City_Messages_List_Activity.buildMessageLink(city_Messages_List_Activity.repostMessageId));
        } else {
            shareLink = str;
        }
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("user_id", AccountHelper.getUserId(city_Messages_List_Activity.getContentResolver()));
        bodyBuilder.addFormDataPart("message_id", city_Messages_List_Activity.repostMessageId);
        bodyBuilder.addFormDataPart("vip_status", city_Messages_List_Activity.vipStatus);
        MultipartBody body = bodyBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(city_Messages_List_Activity.serverUrl + "cities/messages/repost_message.php");
        requestBuilder.method("POST", body);
        Request request = requestBuilder.build();
        // The repost request is queued asynchronously, and the share sheet opens without waiting
        // for its result.
        new RealCall(client, request, false).enqueue(new app.callbacks2.JsonResponseCallback());
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", strings.StringAppender.appendAll(new StringBuilder(), city_Messages_List_Activity.repostText, " \n", shareLink).toString());
        intent.setType("text/html");
        // Flag value 1 is FLAG_GRANT_READ_URI_PERMISSION.
        intent.addFlags(1);
        // 4 is View.INVISIBLE, so the repost panel is hidden before the chooser appears.
        city_Messages_List_Activity.repostView.setVisibility(4);
        city_Messages_List_Activity.startActivity(Intent.createChooser(intent, ""));
    }
}
