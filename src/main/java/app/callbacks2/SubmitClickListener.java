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

/**
 * Validates and submits the group form. action 0 edits an existing group from
 * Group_Change_Activity; any other value creates one from Group_Create_Activity.
 */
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
                final Group_Change_Activity a = (Group_Change_Activity) target;
                // isSending blocks repeat submits while a request runs. It also stops
                // FinishClickListener from closing the screen.
                if (!a.isSending) {
                    boolean valid = true;
                    // Title must be 1 to 30 characters: 30 passes, 31 shows the change-title
                    // message, and empty shows the empty-title message.
                    if (!a.titleInput.getText().toString().equals("")) {
                        if (a.titleInput.getText().toString().length() > 0) {
                            if (a.titleInput.getText().toString().length() <= 30) {
                                a.groupTitle = a.titleInput.getText().toString();
                            } else {
                                a.titleInput.requestFocus();
                                a.showMessage(a.getResources().getString(R.string.group_change_title));
                                valid = false;
                            }
                        } else {
                            a.titleInput.requestFocus();
                            a.showMessage(a.getResources().getString(R.string.group_create_title_empty));
                            valid = false;
                        }
                    } else {
                        a.titleInput.requestFocus();
                        a.showMessage(a.getResources().getString(R.string.group_create_title_empty));
                        valid = false;
                    }
                    // The snippet is checked only after a valid title, so only one message shows
                    // at a time.
                    if (valid) {
                        if (!a.snippetInput.getText().toString().equals("")) {
                            // Snippet must be 31 to 999 characters: 30 is too short, 31 and 999
                            // pass, 1000 is too long.
                            if (a.snippetInput.getText().toString().length() > 30) {
                                if (a.snippetInput.getText().toString().length() < 1000) {
                                    a.groupSnippet = a.snippetInput.getText().toString();
                                } else {
                                    a.snippetInput.requestFocus();
                                    a.showMessage(a.getResources().getString(R.string.group_create_snippet_long));
                                    valid = false;
                                }
                            } else {
                                a.snippetInput.requestFocus();
                                a.showMessage(a.getResources().getString(R.string.group_create_snippet_short));
                                valid = false;
                            }
                        } else {
                            a.snippetInput.requestFocus();
                            a.showMessage(a.getResources().getString(R.string.group_create_snippet_empty));
                            valid = false;
                        }
                    }
                    // Always "1", whether or not validation passed.
                    a.showAdmin = "1";
                    if (valid) {
                        // The task holder supplies both the status runnable and the HTTP client
                        // used below.
                        final Group_Change_Activity.ChangeGroupTask holder = a.new ChangeGroupTask();
                        a.runOnUiThread(new StatusRunnable(1, holder));
                        // Set before the request starts, so taps in the meantime return early.
                        a.isSending = true;
                        MultipartBody.Builder formD = new MultipartBody.Builder();
                        formD.setType(MultipartBody.FORM);
                        formD.addFormDataPart("user_id", AccountHelper.getUserId(a.getContentResolver()));
                        formD.addFormDataPart("group_id", a.groupId);
                        formD.addFormDataPart("text_title", a.groupTitle);
                        formD.addFormDataPart("text_snippet", a.groupSnippet);
                        formD.addFormDataPart("show_admin", a.showAdmin);
                        formD.addFormDataPart("admin_email", a.adminEmail);
                        formD.addFormDataPart("admin_accid", a.adminAccountId);
                        MultipartBody send = formD.build();
                        final Request.Builder builder = new Request.Builder();
                        RequestUrls.setUrl(new StringBuilder(), a.serverUrl, "groups/control/change_group.php", builder);
                        builder.method("POST", send);
                        final Request request = builder.build();
                        final OkHttpClient client = holder.client;
                        new RealCall(client, request, false).enqueue(new GroupChangeCallback(holder));
                    }
                }
                break;
            default:
                // The create branch repeats the same title and snippet limits, then adds terms,
                // membership and wall checks.
                final Group_Create_Activity b = (Group_Create_Activity) target;
                if (!b.isSending) {
                    boolean valid = true;
                    if (!b.titleInput.getText().toString().equals("")) {
                        if (b.titleInput.getText().toString().length() > 0) {
                            if (b.titleInput.getText().toString().length() <= 30) {
                                b.groupTitle = b.titleInput.getText().toString();
                            } else {
                                b.titleInput.requestFocus();
                                b.showMessage(b.getResources().getString(R.string.group_change_title));
                                valid = false;
                            }
                        } else {
                            b.titleInput.requestFocus();
                            b.showMessage(b.getResources().getString(R.string.group_create_title_empty));
                            valid = false;
                        }
                    } else {
                        b.titleInput.requestFocus();
                        b.showMessage(b.getResources().getString(R.string.group_create_title_empty));
                        valid = false;
                    }
                    if (valid) {
                        if (!b.snippetInput.getText().toString().equals("")) {
                            if (b.snippetInput.getText().toString().length() > 30) {
                                if (b.snippetInput.getText().toString().length() < 1000) {
                                    b.groupSnippet = b.snippetInput.getText().toString();
                                } else {
                                    b.snippetInput.requestFocus();
                                    b.showMessage(b.getResources().getString(R.string.group_create_snippet_long));
                                    valid = false;
                                }
                            } else {
                                b.snippetInput.requestFocus();
                                b.showMessage(b.getResources().getString(R.string.group_create_snippet_short));
                                valid = false;
                            }
                        } else {
                            b.snippetInput.requestFocus();
                            b.showMessage(b.getResources().getString(R.string.group_create_snippet_empty));
                            valid = false;
                        }
                    }
                    // Terms and membership are checked only after the text fields pass, so text
                    // errors are reported first.
                    if (valid && !b.termsCheckBox.isChecked()) {
                        b.showMessage(b.getResources().getString(R.string.group_create_terms));
                        valid = false;
                    }
                    if (valid && !b.isMember) {
                        b.showMessage(b.getResources().getString(R.string.membership_issue));
                        valid = false;
                    }
                    if (valid) {
                        // openWall becomes "1" or "0" from the checkbox, and only for a valid
                        // form.
                        if (b.openWallCheckBox.isChecked()) {
                            b.openWall = "1";
                        } else {
                            b.openWall = "0";
                        }
                    }
                    b.showAdmin = "1";
                    if (valid) {
                        final Group_Create_Activity.CreateGroupTask holder2 = b.new CreateGroupTask();
                        b.runOnUiThread(new StatusRunnable(2, holder2));
                        // Set before the request starts, so further taps and the close button are
                        // ignored while sending.
                        b.isSending = true;
                        MultipartBody.Builder formD2 = new MultipartBody.Builder();
                        formD2.setType(MultipartBody.FORM);
                        formD2.addFormDataPart("user_id", AccountHelper.getUserId(b.getContentResolver()));
                        formD2.addFormDataPart("text_title", b.groupTitle);
                        formD2.addFormDataPart("text_snippet", b.groupSnippet);
                        formD2.addFormDataPart("text_country", b.country);
                        formD2.addFormDataPart("text_city", b.city);
                        formD2.addFormDataPart("open_wall", b.openWall);
                        formD2.addFormDataPart("show_admin", b.showAdmin);
                        // The device's language code is sent with the new group.
                        formD2.addFormDataPart("admin_lang", Locale.getDefault().getLanguage());
                        MultipartBody send2 = formD2.build();
                        final Request.Builder builder2 = new Request.Builder();
                        RequestUrls.setUrl(new StringBuilder(), b.serverUrl, "groups/control/create_group.php", builder2);
                        builder2.method("POST", send2);
                        final Request request2 = builder2.build();
                        final OkHttpClient client2 = holder2.client;
                        new RealCall(client2, request2, false).enqueue(new GroupCreateCallback(holder2));
                    }
                }
                break;
        }
    }
}
