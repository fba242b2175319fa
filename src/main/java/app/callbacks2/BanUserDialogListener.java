package app.callbacks2;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.util.UrlRequests;
import q6.u_2;
import q6.v_2;
import q6.x_2;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;
import u6.e_2;

/**
 * Item 0 marks changed and reloads comments. Item 1 bans the user from the group when mode is 0
 * and unbans otherwise.
 */
public final class BanUserDialogListener implements DialogInterface.OnClickListener {

    public final Group_Comments_List_Activity activity;
    public final String text;
    public final int mode;

    public BanUserDialogListener(int mode, String text, Group_Comments_List_Activity activity) {
        this.activity=activity;
        this.text=text;
        this.mode=mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<?> comments= Group_Comments_List_Activity.comments;
        if (which==0) {
            activity.dismissKeyboard();
            activity.changed=true;
            // If text contains the server string, only the loader runs. Otherwise pendingText is
            // set, and the editor starts before the loader.
            if (text.contains(activity.server))
                Group_Comments_List_Activity.CommentLoader.start(activity.new CommentLoader());
            else {
                activity.pendingText=text;
                Group_Comments_List_Activity.CommentEditor.start(activity.new CommentEditor());
                Group_Comments_List_Activity.CommentLoader.start(activity.new CommentLoader());
            }
        }
        else if (which==1) {
            if (mode==0) { //ban
                // POSTs user_id and group_id to ban_user.php. The message and banState 1 are set
                // in the same click, right after the call is handed to e.
                final v_2 response=new v_2();
                u_2.a_2 builder=
                        new u_2.a_2();
                builder.d(u_2.g);
                builder.a("user_id", activity.userId);
                builder.a("group_id",activity.groupId);
                final u_2 body=builder.c();
                x_2.a_2 build=
                        new x_2.a_2();
                UrlRequests.setUrl(new StringBuilder(),activity.server,
                        "groups/control/ban_user.php",build);
                build.c("POST",body);
                x_2 request=build.a();
                e_2 call=new e_2(response,request,false);
                call.e(new BanUserCallback());
                activity.showMessage(activity.getResources()
                        .getString(2131886741));
                activity.banState=1;
            }
            else {
                // Unban mirrors the ban request against unban_user.php with SilentCallback and
                // sets banState 0. Both branches must send the same fields.
                final v_2 response=new v_2();
                u_2.a_2 builder=
                        new u_2.a_2();
                builder.d(u_2.g);
                builder.a("user_id", activity.userId);
                builder.a("group_id",activity.groupId);
                final u_2 body=builder.c();
                x_2.a_2 build=
                        new x_2.a_2();
                UrlRequests.setUrl(new StringBuilder(),activity.server,
                        "groups/control/unban_user.php",build);
                build.c("POST",body);
                x_2 request=build.a();
                e_2 call=new e_2(response,request,false);
                call.e(new SilentCallback());
                activity.showMessage(activity.getResources()
                        .getString(2131886770));
                activity.banState=0;
            }
        }
    }

}
