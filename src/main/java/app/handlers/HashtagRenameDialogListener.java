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
import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;
import tat.example.ildar.seer.groups.RenameHashtagCallback;

// Hashtag dialog handlers
public final class HashtagRenameDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final FragmentActivity activity;
    
    /**
     * type 0 expects a Main_Activity. Any other value expects a Group_HashTags_List_Activity, and
     * a mismatch throws ClassCastException.
     */
    public HashtagRenameDialogListener(FragmentActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                Main_Activity mainActivity = (Main_Activity) activity;
                mainActivity.onUiClick();
                dialog.cancel();
                mainActivity.connectivityPanelOpened = false;
                break;
            }
            default: { // Rename hashtag dialog
                Group_HashTags_List_Activity hashtagsActivity = (Group_HashTags_List_Activity) activity;
                hashtagsActivity.onDialogClick();
                
                // Empty input and the literal "0" are both ignored. No request is sent and
                // hashtagName keeps its old value, but the dialog still closes.
                if (hashtagsActivity.hashtagNameInput.getText().toString().length() > 0) {
                    String newName = hashtagsActivity.hashtagNameInput.getText().toString();
                    if (!newName.equals("0")) {
                        // hashtagName changes locally before the server has answered.
                        hashtagsActivity.hashtagName = newName;
                        Group_HashTags_List_Activity.RenameHashtagTask task = hashtagsActivity.new RenameHashtagTask();
                        MultipartForm.Builder formBuilder = new MultipartForm.Builder();
                        formBuilder.setType(MultipartForm.FORM);
                        // The form carries the device id as user_id, the current hashtag id and
                        // the new name.
                        formBuilder.addFormDataPart("user_id", DeviceIdentity.getId(hashtagsActivity.getContentResolver()));
                        formBuilder.addFormDataPart("hashtag_id", hashtagsActivity.hashtagId);
                        formBuilder.addFormDataPart("hashtag_name", hashtagsActivity.hashtagName);
                        MultipartForm form = formBuilder.build();
                        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
                        RequestUrls.setUrl(new StringBuilder(), hashtagsActivity.baseUrl, "groups/hashtags/change_hashtag_name.php", requestBuilder);
                        requestBuilder.method("POST", form);
                        HttpRequest request = requestBuilder.build();
                        HttpClient client = task.client;
                        // The request is sent asynchronously. RenameHashtagCallback receives the
                        // task, not this listener, and handles the response.
                        Calls.newCall(client, client, request, false).enqueue(new RenameHashtagCallback(task));
                    }
                }
                
                dialog.cancel();
                break;
            }
        }
    }
}
