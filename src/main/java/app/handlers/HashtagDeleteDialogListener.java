package app.handlers;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.device.DeviceIdentity;
import app.http.HttpClient;
import app.http.HttpRequest;
import app.http.MultipartForm;
import app.net.Calls;
import app.util.RequestUrls;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.DeleteHashtagCallback;
import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;

public final class HashtagDeleteDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final FragmentActivity activity;

    /**
     * type 0 expects a Main_Activity. Any other value expects a Group_HashTags_List_Activity, and
     * a mismatch throws ClassCastException.
     */
    public HashtagDeleteDialogListener(FragmentActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                Main_Activity mainActivity = (Main_Activity) activity;
                mainActivity.onUiClick();
                // Stores true under "likeapp". LikeAppNoListener writes false under the same key.
                mainActivity.saveFlag("likeapp", true);
                dialog.cancel();
                break;
            default:
                Group_HashTags_List_Activity hashtagsActivity = (Group_HashTags_List_Activity) activity;
                // No request is made while the activity is finishing. This branch neither calls
                // onDialogClick nor cancels the dialog.
                if (!hashtagsActivity.isFinishing()) {
                    Group_HashTags_List_Activity.DeleteHashtagTask task = hashtagsActivity.new DeleteHashtagTask();
                    MultipartForm.Builder formBuilder = new MultipartForm.Builder();
                    formBuilder.setType(MultipartForm.FORM);
                    // Only the device id and the hashtag id are sent.
                    formBuilder.addFormDataPart("user_id", DeviceIdentity.getId(hashtagsActivity.getContentResolver()));
                    formBuilder.addFormDataPart("hashtag_id", hashtagsActivity.hashtagId);
                    MultipartForm form = formBuilder.build();
                    HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
                    RequestUrls.setUrl(new StringBuilder(), hashtagsActivity.baseUrl, "groups/hashtags/delete_hashtag.php", requestBuilder);
                    requestBuilder.method("POST", form);
                    HttpRequest request = requestBuilder.build();
                    HttpClient client = task.client;
                    // The request is sent asynchronously. DeleteHashtagCallback receives the task
                    // and handles the response.
                    Calls.newCall(client, client, request, false).enqueue(new DeleteHashtagCallback(task));
                }
                break;
        }
    }
}
