/*
 * Validates the group form and submits it to the server on click. Action 0 treats the target as a
 * Group_Change_Activity and sends an edit. Any other action treats it as a Group_Create_Activity
 * and sends a new group, with extra checks for the terms box and membership. Validation stops at
 * the first failing field, which gets focus and a message. Only when every check passes is a task
 * created, a StatusRunnable posted, isSending set and a multipart POST enqueued on the task's
 * client, with a callback that holds the task.
 */
package app.callbacks2;

import android.view.View;

import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountHelper;
import app.handlers.StatusRunnable;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import requests.RequestUrls;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.GroupChangeCallback;
import tat.example.ildar.seer.groups.GroupCreateCallback;
import tat.example.ildar.seer.groups.Group_Change_Activity;
import tat.example.ildar.seer.groups.Group_Create_Activity;

public final class SubmitClickListener implements View.OnClickListener {

    public final int action;
    public final AppCompatActivity target;

    public SubmitClickListener(final AppCompatActivity target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        switch (action) {
            case 0:
                final Group_Change_Activity changeActivity = (Group_Change_Activity) target;
                // This guard stops a second submit while the first request is pending; isSending
                // is set further down, once validation has passed.
                if (!changeActivity.isSending) {
                    boolean valid = true;
                    // The title must be non-empty and at most 30 characters: "My group" (8)
                    // passes, and a 31-character title gets the group_change_title message.
                    // Lengths count String.length UTF-16 units, so an emoji counts as two.
                    if (!changeActivity.titleInput.getText().toString().equals("")) {
                        if (changeActivity.titleInput.getText().toString().length() > 0) {
                            if (changeActivity.titleInput.getText().toString().length() <= 30) {
                                // groupTitle is only overwritten on success, so a failed attempt
                                // leaves the last valid title in place.
                                changeActivity.groupTitle = changeActivity.titleInput.getText().toString();
                            } else {
                                changeActivity.titleInput.requestFocus();
                                changeActivity.showMessage(changeActivity.getResources().getString(R.string.group_change_title));
                                valid = false;
                            }
                        } else {
                            changeActivity.titleInput.requestFocus();
                            changeActivity.showMessage(changeActivity.getResources().getString(R.string.group_create_title_empty));
                            valid = false;
                        }
                    } else {
                        changeActivity.titleInput.requestFocus();
                        changeActivity.showMessage(changeActivity.getResources().getString(R.string.group_create_title_empty));
                        valid = false;
                    }
                    // Snippet checks run only when the title passed, so each click shows at most
                    // one message.
                    if (valid) {
                        if (!changeActivity.snippetInput.getText().toString().equals("")) {
                            // The snippet needs 31 to 999 characters: 30 gets the too-short
                            // message and 1000 the too-long one.
                            if (changeActivity.snippetInput.getText().toString().length() > 30) {
                                if (changeActivity.snippetInput.getText().toString().length() < 1000) {
                                    changeActivity.groupSnippet = changeActivity.snippetInput.getText().toString();
                                } else {
                                    changeActivity.snippetInput.requestFocus();
                                    changeActivity.showMessage(changeActivity.getResources().getString(R.string.group_create_snippet_long));
                                    valid = false;
                                }
                            } else {
                                changeActivity.snippetInput.requestFocus();
                                changeActivity.showMessage(changeActivity.getResources().getString(R.string.group_create_snippet_short));
                                valid = false;
                            }
                        } else {
                            changeActivity.snippetInput.requestFocus();
                            changeActivity.showMessage(changeActivity.getResources().getString(R.string.group_create_snippet_empty));
                            valid = false;
                        }
                    }
                    // showAdmin is set to "1" whether or not validation passed; the form sends it
                    // as show_admin.
                    changeActivity.showAdmin = "1";
                    if (valid) {
                        // The task is made first so the status runnable, the client and the
                        // callback all refer to the same object.
                        final Group_Change_Activity.ChangeGroupTask holder = changeActivity.new ChangeGroupTask();
                        changeActivity.runOnUiThread(new StatusRunnable(1, holder));
                        // Only a valid submit sets isSending; FinishClickListener also reads it to
                        // keep the screen open during the request.
                        changeActivity.isSending = true;
                        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                        formBuilder.setType(MultipartBody.FORM);
                        // user_id comes from the account data through the content resolver. The
                        // group and admin fields are the values the activity already holds.
                        formBuilder.addFormDataPart("user_id", AccountHelper.getUserId(changeActivity.getContentResolver()));
                        formBuilder.addFormDataPart("group_id", changeActivity.groupId);
                        formBuilder.addFormDataPart("text_title", changeActivity.groupTitle);
                        formBuilder.addFormDataPart("text_snippet", changeActivity.groupSnippet);
                        // The change form has seven parts. The create form below has eight and
                        // leaves out group_id, admin_email and admin_accid.
                        formBuilder.addFormDataPart("show_admin", changeActivity.showAdmin);
                        formBuilder.addFormDataPart("admin_email", changeActivity.adminEmail);
                        formBuilder.addFormDataPart("admin_accid", changeActivity.adminAccountId);
                        MultipartBody body = formBuilder.build();
                        final Request.Builder requestBuilder = new Request.Builder();
                        // The change and delete endpoints differ only by script name; both go
                        // through RequestUrls.setUrl with the activity's serverUrl.
                        RequestUrls.setUrl(new StringBuilder(), changeActivity.serverUrl, "groups/control/change_group.php", requestBuilder);
                        requestBuilder.method("POST", body);
                        final Request request = requestBuilder.build();
                        final OkHttpClient client = holder.client;
                        // RealCall is built with forWebSocket false and enqueued, so the reply
                        // arrives in GroupChangeCallback on an OkHttp background thread.
                        new RealCall(client, request, false).enqueue(new GroupChangeCallback(holder));
                    }
                }
                break;
            default:
                // The create branch repeats the title and snippet rules with the same limits and
                // messages, including group_change_title for a long title.
                final Group_Create_Activity createActivity = (Group_Create_Activity) target;
                if (!createActivity.isSending) {
                    boolean valid = true;
                    if (!createActivity.titleInput.getText().toString().equals("")) {
                        if (createActivity.titleInput.getText().toString().length() > 0) {
                            if (createActivity.titleInput.getText().toString().length() <= 30) {
                                createActivity.groupTitle = createActivity.titleInput.getText().toString();
                            } else {
                                createActivity.titleInput.requestFocus();
                                createActivity.showMessage(createActivity.getResources().getString(R.string.group_change_title));
                                valid = false;
                            }
                        } else {
                            createActivity.titleInput.requestFocus();
                            createActivity.showMessage(createActivity.getResources().getString(R.string.group_create_title_empty));
                            valid = false;
                        }
                    } else {
                        createActivity.titleInput.requestFocus();
                        createActivity.showMessage(createActivity.getResources().getString(R.string.group_create_title_empty));
                        valid = false;
                    }
                    if (valid) {
                        if (!createActivity.snippetInput.getText().toString().equals("")) {
                            if (createActivity.snippetInput.getText().toString().length() > 30) {
                                if (createActivity.snippetInput.getText().toString().length() < 1000) {
                                    createActivity.groupSnippet = createActivity.snippetInput.getText().toString();
                                } else {
                                    createActivity.snippetInput.requestFocus();
                                    createActivity.showMessage(createActivity.getResources().getString(R.string.group_create_snippet_long));
                                    valid = false;
                                }
                            } else {
                                createActivity.snippetInput.requestFocus();
                                createActivity.showMessage(createActivity.getResources().getString(R.string.group_create_snippet_short));
                                valid = false;
                            }
                        } else {
                            createActivity.snippetInput.requestFocus();
                            createActivity.showMessage(createActivity.getResources().getString(R.string.group_create_snippet_empty));
                            valid = false;
                        }
                    }
                    // Terms and membership are checked only after the text passes, and in that
                    // order. An unticked terms box therefore hides a membership problem until the
                    // box is ticked.
                    if (valid && !createActivity.termsCheckBox.isChecked()) {
                        createActivity.showMessage(createActivity.getResources().getString(R.string.group_create_terms));
                        valid = false;
                    }
                    // isMember is read as the activity holds it; false gets the membership_issue
                    // message and blocks sending.
                    if (valid && !createActivity.isMember) {
                        createActivity.showMessage(createActivity.getResources().getString(R.string.membership_issue));
                        valid = false;
                    }
                    if (valid) {
                        // openWall is written only on a valid submit, as "1" or "0", and sent in
                        // the open_wall field.
                        if (createActivity.openWallCheckBox.isChecked()) {
                            createActivity.openWall = "1";
                        } else {
                            createActivity.openWall = "0";
                        }
                    }
                    createActivity.showAdmin = "1";
                    if (valid) {
                        final Group_Create_Activity.CreateGroupTask holder = createActivity.new CreateGroupTask();
                        // This branch uses status code 2 where the change branch uses 1, and its
                        // holder is a CreateGroupTask.
                        createActivity.runOnUiThread(new StatusRunnable(2, holder));
                        createActivity.isSending = true;
                        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                        formBuilder.setType(MultipartBody.FORM);
                        formBuilder.addFormDataPart("user_id", AccountHelper.getUserId(createActivity.getContentResolver()));
                        formBuilder.addFormDataPart("text_title", createActivity.groupTitle);
                        formBuilder.addFormDataPart("text_snippet", createActivity.groupSnippet);
                        // Country and city are sent as the activity holds them; this branch
                        // doesn't validate them.
                        formBuilder.addFormDataPart("text_country", createActivity.country);
                        formBuilder.addFormDataPart("text_city", createActivity.city);
                        formBuilder.addFormDataPart("open_wall", createActivity.openWall);
                        formBuilder.addFormDataPart("show_admin", createActivity.showAdmin);
                        // admin_lang is the device's default language code, such as "en" for an
                        // English locale.
                        formBuilder.addFormDataPart("admin_lang", Locale.getDefault().getLanguage());
                        MultipartBody body = formBuilder.build();
                        final Request.Builder requestBuilder = new Request.Builder();
                        RequestUrls.setUrl(new StringBuilder(), createActivity.serverUrl, "groups/control/create_group.php", requestBuilder);
                        requestBuilder.method("POST", body);
                        final Request request = requestBuilder.build();
                        final OkHttpClient client = holder.client;
                        new RealCall(client, request, false).enqueue(new GroupCreateCallback(holder));
                    }
                }
                break;
        }
    }
}
