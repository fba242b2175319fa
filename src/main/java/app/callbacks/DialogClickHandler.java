package app.callbacks;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import tat.example.ildar.seer.cities.City_Comments_List_Activity;
import tat.example.ildar.seer.cities.CommentSendCallback;
import tat.example.ildar.seer.profile.My_Profile_Activity;

/**
 * Dialog button handler. Kind 0 sends the typed comment, and any other value saves the profile.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    private final int kind;
    private final AppCompatActivity target;

    public DialogClickHandler(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                City_Comments_List_Activity activity = (City_Comments_List_Activity)target;
                activity.beforeClick();
                String string = activity.commentInput.getText().toString();

                // Empty input sends nothing, but the dialog still closes. The form always sends
                // answer_id as an empty string, along with the activity's vipStatus.
                if (activity.commentInput.getText().toString().length() > 0) {
                    activity.commentText = string;

                    City_Comments_List_Activity.CommentSendTask task = activity.new CommentSendTask();
                    q6.u_2.a_2 builder = new q6.u_2.a_2();
                    builder.d(q6.u_2.g);
                    builder.a("user_id", activity.getUserId());
                    builder.a("message_id", activity.messageId);
                    builder.a("answer_id", "");
                    builder.a("comment_text", activity.commentText);
                    builder.a("vip_status", activity.vipStatus);
                    q6.u_2 requestBody = builder.c();
                    q6.x_2.a_2 requestBuilder = new q6.x_2.a_2();
                    Z1.z_2.a(new StringBuilder(), activity.server, "cities/comments/create_comment.php", requestBuilder);
                    requestBuilder.c("POST", requestBody);
                    q6.x_2 request = requestBuilder.a();
                    q6.v_2 client = task.client;
                    // The POST goes to "cities/comments/create_comment.php" under server, and its
                    // result goes to CommentSendCallback for this task.
                    J4.t_2.a(client, client, request, false).e(new CommentSendCallback(task));
                }
                dialog.cancel();
                break;
            }
            default: {
                My_Profile_Activity activity = (My_Profile_Activity)target;
                // Nothing happens while the activity is finishing. The save task starts before
                // imagePath is cleared, and the update task then starts with "".
                if (!activity.isFinishing()) {
                    activity.beforeClick();
                    My_Profile_Activity.ProfileSaveTask.start(activity.new ProfileSaveTask());
                    activity.imagePath = "";
                    My_Profile_Activity.ProfileUpdateTask.start(activity.new ProfileUpdateTask(), "");
                    activity.updateViews();
                }
                break;
            }
        }
    }
}
