package app.callbacks2;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.util.UrlRequests;
import J4.t_2;
import q6.u_2;
import q6.v_2;
import q6.x_2;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;
import tat.example.ildar.seer.groups.ReportCallback;

/**
 * Item 0 reports the message. Item 1 marks changed and saves or edits the comment.
 */
public final class ReportMessageDialogListener implements DialogInterface.OnClickListener {
    public final Group_Comments_List_Activity activity;
    public final String text;

    public ReportMessageDialogListener(Group_Comments_List_Activity activity, String text) {
        this.activity=activity;
        this.text=text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<?> comments= Group_Comments_List_Activity.comments;
        if (which==0) {
            activity.dismissKeyboard();
            final Group_Comments_List_Activity.CommentReporter reporter=
                    activity.new CommentReporter();
            // POSTs the current user id and messageId to report_message.php on the reporter's
            // client. The reply goes to ReportCallback.
            u_2.a_2 builder=
                    new u_2.a_2();
            builder.d(u_2.g);
            builder.a("user_id",activity.currentUserId());
            builder.a("message_id",activity.messageId);
            final u_2 body=builder.c();
            x_2.a_2 build=
                    new x_2.a_2();
            UrlRequests.setUrl(new StringBuilder(),activity.server,
                    "groups/messages/report_message.php",build);
            build.c("POST",body);
            x_2 request=build.a();
            final v_2 client=reporter.client;
            t_2.a(client,client,request,false).e(new ReportCallback(reporter));
        }
        else if (which==1) {
            activity.changed=true;
            // editMode chooses editComment over saveComment.
            if (activity.editMode)
                activity.editComment(text);
            else
                activity.saveComment(text);
        }
    }

}
