/*
 * Click listener with two behaviours chosen by kind. For Main_Activity it hides the keyboard and
 * switches to languagePtBr. For Group_Create_Message_Activity it posts a delete request for the
 * message's attached content and resets all nine attachment slots. The request is a multipart form
 * carrying user_id, message_id and group_id, sent asynchronously to
 * groups/messages/delete_content_message.php under serverUrl. The slot reset does not wait for the
 * reply, so the slots are cleared whether or not the server delete succeeds.
 */
package app.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.account.AccountHelper;
import app.callbacks2.JsonResponseCallback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.Group_Create_Message_Activity;

public final class DeleteMessageClickListener implements View.OnClickListener {

    public final int kind;
    public final FragmentActivity target;

    /**
     * @param target Main_Activity (kind 0) or Group_Create_Message_Activity (other kinds).
     * @param kind   0 = open a target of Main_Activity, otherwise = delete the attached content of the message.
     */
    public DeleteMessageClickListener(FragmentActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Main_Activity activity = (Main_Activity) target;
                activity.hideKeyboard();
                activity.changeLanguage(activity.languagePtBr);
                break;
            }
            default: {
                // Delete the attached content on the server and reset the image slots
                Group_Create_Message_Activity activity = (Group_Create_Message_Activity) target;
                // Each click builds its own OkHttpClient, with its own connection pool and
                // dispatcher.
                OkHttpClient client = new OkHttpClient();
                MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                formBuilder.setType(MultipartBody.FORM);
                // The user id comes from AccountHelper via the content resolver. messageId and
                // groupId are the activity's values at the moment of the click.
                formBuilder.addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()));
                formBuilder.addFormDataPart("message_id", activity.messageId);
                formBuilder.addFormDataPart("group_id", activity.groupId);
                MultipartBody form = formBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                // setUrl is given serverUrl, the script path and requestBuilder. The URL must be
                // on the builder before build(), which throws when no URL is set.
                RequestUrls.setUrl(new StringBuilder(), activity.serverUrl, "groups/messages/delete_content_message.php", requestBuilder);
                requestBuilder.method("POST", form);
                Request request = requestBuilder.build();
                // A RealCall with forWebSocket false is an ordinary OkHttp call. enqueue returns
                // at once and JsonResponseCallback handles the reply on an OkHttp worker thread,
                // so the reset below runs before any response arrives.
                new RealCall(client, request, false).enqueue(new JsonResponseCallback());

                // imageCount goes back to 0 together with clearing all nine slots, so the count
                // and the visible slots stay in step.
                activity.imageCount = 0;
                // Resource id 0 means no drawable, so each ImageView ends up empty.
                activity.image1.setImageResource(0);
                activity.image2.setImageResource(0);
                activity.image3.setImageResource(0);
                activity.image4.setImageResource(0);
                activity.image5.setImageResource(0);
                activity.image6.setImageResource(0);
                activity.image7.setImageResource(0);
                activity.image8.setImageResource(0);
                activity.image9.setImageResource(0);
                // Each slot's remove button is hidden while its image is dimmed to half opacity.
                activity.removeButton1.setVisibility(View.INVISIBLE);
                activity.image1.setAlpha(0.5f);
                activity.removeButton2.setVisibility(View.INVISIBLE);
                activity.image2.setAlpha(0.5f);
                activity.removeButton3.setVisibility(View.INVISIBLE);
                activity.image3.setAlpha(0.5f);
                activity.removeButton4.setVisibility(View.INVISIBLE);
                activity.image4.setAlpha(0.5f);
                activity.removeButton5.setVisibility(View.INVISIBLE);
                activity.image5.setAlpha(0.5f);
                activity.removeButton6.setVisibility(View.INVISIBLE);
                activity.image6.setAlpha(0.5f);
                activity.removeButton7.setVisibility(View.INVISIBLE);
                activity.image7.setAlpha(0.5f);
                activity.removeButton8.setVisibility(View.INVISIBLE);
                activity.image8.setAlpha(0.5f);
                activity.removeButton9.setVisibility(View.INVISIBLE);
                activity.image9.setAlpha(0.5f);
                // The attachments area and every slot frame and overlay use GONE, so they take no
                // layout space. The remove buttons above use INVISIBLE and still occupy their
                // space inside those hidden frames.
                activity.attachmentsLayout.setVisibility(View.GONE);
                activity.attachmentsTitle.setVisibility(View.GONE);
                activity.attachmentsPanel.setVisibility(View.GONE);
                activity.slotFrame1.setVisibility(View.GONE);
                activity.slotFrame2.setVisibility(View.GONE);
                activity.slotFrame3.setVisibility(View.GONE);
                activity.slotFrame4.setVisibility(View.GONE);
                activity.slotFrame5.setVisibility(View.GONE);
                activity.slotFrame6.setVisibility(View.GONE);
                activity.slotFrame7.setVisibility(View.GONE);
                activity.slotFrame8.setVisibility(View.GONE);
                activity.slotFrame9.setVisibility(View.GONE);
                activity.slotOverlay1.setVisibility(View.GONE);
                activity.slotOverlay2.setVisibility(View.GONE);
                activity.slotOverlay3.setVisibility(View.GONE);
                activity.slotOverlay4.setVisibility(View.GONE);
                activity.slotOverlay5.setVisibility(View.GONE);
                activity.slotOverlay6.setVisibility(View.GONE);
                activity.slotOverlay7.setVisibility(View.GONE);
                activity.slotOverlay8.setVisibility(View.GONE);
                activity.slotOverlay9.setVisibility(View.GONE);
                break;
            }
        }
    }
}
