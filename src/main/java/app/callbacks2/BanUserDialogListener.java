/*
 * Handles a two-item dialog on the comments screen. Item 0 hides the keyboard and either reloads
 * comments or stores the text and starts the editor before the loader. Item 1 bans or unbans the
 * activity's user in the activity's group, chosen by mode. Both mode paths build a multipart form,
 * set the server URL through RequestUrls.setUrl, enqueue the call without waiting, then show a
 * message and set activity.banState.
 */
package app.callbacks2;

import android.content.DialogInterface;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import app.callbacks.LoggingCallback;
import requests.RequestUrls;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class BanUserDialogListener implements DialogInterface.OnClickListener {

    /**
     * The comments screen whose server, userId, groupId, pendingText, changed and banState fields
     * are read and written here.
     */
    public final Group_Comments_List_Activity activity;
    /**
     * In item 0, text that contains activity.server only triggers a reload; any other text goes to
     * the editor first.
     */
    public final String text;
    /**
     * 0 selects ban; every other value selects unban.
     */
    public final int mode;

    public BanUserDialogListener(int mode, String text, Group_Comments_List_Activity activity) {
        this.activity=activity;
        this.text=text;
        this.mode=mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<?> comments= Group_Comments_List_Activity.comments;
        // which is the index of the chosen dialog item; indexes other than 0 and 1 do nothing.
        if (which==0) {
            activity.dismissKeyboard();
            activity.changed=true;
            // A null text throws NullPointerException here, before any loader starts.
            if (text.contains(activity.server))
                Group_Comments_List_Activity.CommentLoader.start(activity.new CommentLoader());
            else {
                // pendingText is assigned before the editor and loader are started, so it already
                // holds this text when they are created.
                activity.pendingText=text;
                Group_Comments_List_Activity.CommentEditor.start(activity.new CommentEditor());
                Group_Comments_List_Activity.CommentLoader.start(activity.new CommentLoader());
            }
        }
        else if (which==1) {
            if (mode==0) { //ban
                // POSTs user_id and group_id to ban_user.php. The message and banState 1 are set
                // in the same click, right after the call is handed to enqueue.
                final OkHttpClient client=new OkHttpClient();
                MultipartBody.Builder bodyBuilder=
                        new MultipartBody.Builder();
                // FORM sends the parts as multipart/form-data, so user_id and group_id arrive as
                // ordinary form fields.
                bodyBuilder.setType(MultipartBody.FORM);
                bodyBuilder.addFormDataPart("user_id", activity.userId);
                bodyBuilder.addFormDataPart("group_id",activity.groupId);
                final MultipartBody body=bodyBuilder.build();
                Request.Builder requestBuilder=
                        new Request.Builder();
                RequestUrls.setUrl(new StringBuilder(),activity.server,
                        "groups/control/ban_user.php",requestBuilder);
                requestBuilder.method("POST",body);
                Request request=requestBuilder.build();
                // The false argument marks a plain HTTP call rather than a web socket; a new
                // OkHttpClient is built on each click.
                RealCall call=new RealCall(client,request,false);
                // The ban result goes to JsonResponseCallback; the unban path hands its result to
                // LoggingCallback.
                call.enqueue(new JsonResponseCallback());
                activity.showMessage(activity.getResources()
                        .getString(R.string.gmsg_user_banned));
                activity.banState=1;
            }
            else {
                // Unban mirrors the ban request against unban_user.php and sets banState 0. Both
                // branches must send the same fields.
                final OkHttpClient client=new OkHttpClient();
                MultipartBody.Builder bodyBuilder=
                        new MultipartBody.Builder();
                bodyBuilder.setType(MultipartBody.FORM);
                bodyBuilder.addFormDataPart("user_id", activity.userId);
                bodyBuilder.addFormDataPart("group_id",activity.groupId);
                final MultipartBody body=bodyBuilder.build();
                Request.Builder requestBuilder=
                        new Request.Builder();
                RequestUrls.setUrl(new StringBuilder(),activity.server,
                        "groups/control/unban_user.php",requestBuilder);
                requestBuilder.method("POST",body);
                Request request=requestBuilder.build();
                RealCall call=new RealCall(client,request,false);
                // As in the ban path, the message below is shown and banState set before the
                // server replies, whatever the outcome.
                call.enqueue(new LoggingCallback());
                activity.showMessage(activity.getResources()
                        .getString(R.string.gmsg_user_unbanned));
                activity.banState=0;
            }
        }
    }

}
