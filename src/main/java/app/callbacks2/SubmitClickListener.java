package app.callbacks2;

import android.view.View;

import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountHelper;
import app.handlers.StatusRunnable;
import app.util.UrlHelper;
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
                        q6.u_2.a_2 formD = new q6.u_2.a_2();
                        formD.d(q6.u_2.g);
                        formD.a("user_id", AccountHelper.getUserId(a.getContentResolver()));
                        formD.a("group_id", a.groupId);
                        formD.a("text_title", a.groupTitle);
                        formD.a("text_snippet", a.groupSnippet);
                        formD.a("show_admin", a.showAdmin);
                        formD.a("admin_email", a.adminEmail);
                        formD.a("admin_accid", a.adminAccountId);
                        q6.u_2 send = formD.c();
                        final q6.x_2.a_2 builder = new q6.x_2.a_2();
                        UrlHelper.setUrl(new StringBuilder(), a.serverUrl, "groups/control/change_group.php", builder);
                        builder.c("POST", send);
                        final q6.x_2 request = builder.a();
                        final q6.v_2 client = holder.client;
                        J4.t_2.a(client, client, request, false).e(new GroupChangeCallback(holder));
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
                        q6.u_2.a_2 formD2 = new q6.u_2.a_2();
                        formD2.d(q6.u_2.g);
                        formD2.a("user_id", AccountHelper.getUserId(b.getContentResolver()));
                        formD2.a("text_title", b.groupTitle);
                        formD2.a("text_snippet", b.groupSnippet);
                        formD2.a("text_country", b.country);
                        formD2.a("text_city", b.city);
                        formD2.a("open_wall", b.openWall);
                        formD2.a("show_admin", b.showAdmin);
                        // The device's language code is sent with the new group.
                        formD2.a("admin_lang", Locale.getDefault().getLanguage());
                        q6.u_2 send2 = formD2.c();
                        final q6.x_2.a_2 builder2 = new q6.x_2.a_2();
                        UrlHelper.setUrl(new StringBuilder(), b.serverUrl, "groups/control/create_group.php", builder2);
                        builder2.c("POST", send2);
                        final q6.x_2 request2 = builder2.a();
                        final q6.v_2 client2 = holder2.client;
                        J4.t_2.a(client2, client2, request2, false).e(new GroupCreateCallback(holder2));
                    }
                }
                break;
        }
    }
}
