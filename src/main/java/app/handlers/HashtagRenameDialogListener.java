/*
 * Dialog button listener chosen by type. Type 0 closes the Main_Activity dialog and clears
 * connectivityPanelOpened, and any other value renames the selected hashtag on
 * Group_HashTags_List_Activity. The rename path checks the text field, stores the new name on the
 * activity, and posts it with the hashtag id and user id as a multipart form, handing the
 * asynchronous reply to RenameHashtagCallback through a new RenameHashtagTask. The rename dialog
 * is cancelled whether or not a request was sent.
 */
package app.handlers;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.account.AccountHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.MultipartBody;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.Group_HashTags_List_Activity;
import tat.example.ildar.seer.groups.RenameHashtagCallback;

// Hashtag dialog handlers
public final class HashtagRenameDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final FragmentActivity activity;
    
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
                
                // Empty input sends nothing and leaves hashtagName unchanged; the text is read
                // again on the next line rather than reused.
                if (hashtagsActivity.hashtagNameInput.getText().toString().length() > 0) {
                    String newName = hashtagsActivity.hashtagNameInput.getText().toString();
                    // A name of exactly "0" is skipped the same way, so for input "0" neither
                    // hashtagName nor the server changes, while "01" goes through.
                    if (!newName.equals("0")) {
                        // The form field below reads the name from the activity, so it must be set
                        // first; the activity holds it before the server has confirmed anything.
                        hashtagsActivity.hashtagName = newName;
                        Group_HashTags_List_Activity.RenameHashtagTask task = hashtagsActivity.new RenameHashtagTask();
                        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                        formBuilder.setType(MultipartBody.FORM);
                        formBuilder.addFormDataPart("user_id", AccountHelper.getUserId(hashtagsActivity.getContentResolver()));
                        formBuilder.addFormDataPart("hashtag_id", hashtagsActivity.hashtagId);
                        formBuilder.addFormDataPart("hashtag_name", hashtagsActivity.hashtagName);
                        MultipartBody form = formBuilder.build();
                        Request.Builder requestBuilder = new Request.Builder();
                        RequestUrls.setUrl(new StringBuilder(), hashtagsActivity.baseUrl, "groups/hashtags/change_hashtag_name.php", requestBuilder);
                        requestBuilder.method("POST", form);
                        Request request = requestBuilder.build();
                        OkHttpClient client = task.client;
                        // The request is sent asynchronously, and the dialog is cancelled below
                        // without waiting for the reply.
                        new RealCall(client, request, false).enqueue(new RenameHashtagCallback(task));
                    }
                }
                
                dialog.cancel();
                break;
            }
        }
    }
}
