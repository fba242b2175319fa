package app.handlers;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import app.account.AccountHelper;
import app.callbacks2.OtherMessageOptionsListener;
import app.callbacks2.OwnMessageOptionsListener;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

/**
 * Click handler whose action is picked by kind. target, extra and holder are cast to match kind,
 * so mismatched arguments throw ClassCastException on click.
 */
public final class MultiChoiceClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object holder;

    /**
     * @param kind   0 = terms-of-use checkbox,
     *               otherwise = options dialog of a group message.
     * @param target Main_Activity (kind 0) or Group_Messages_List_Activity.MessageAdapter.
     * @param extra  kind 0: CheckBox; otherwise: GroupMessageEntry.
     * @param holder kind 0: the dialog; otherwise: MessageAdapter.ViewHolder.
     */
    public MultiChoiceClickListener(int kind, Object target, Object extra, Object holder) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Terms of use are accepted only when the checkbox is checked
                Main_Activity activity = (Main_Activity) target;
                CheckBox checkBox = (CheckBox) extra;
                AlertDialog dialog = (AlertDialog) holder;
                // While unchecked, the dialog stays open and only a message is shown, so the user
                // cannot get past it without checking.
                if (checkBox.isChecked()) {
                    dialog.dismiss();
                    activity.onTermsAccepted();
                    // Stores 1 under "termsofuse". CityMessagesClickListener treats only exactly 1
                    // under that key as accepted.
                    activity.saveSetting(1, "termsofuse");
                } else {
                    activity.showMessage(activity.getResources().getString(R.string.accept_terms_first));
                }
                break;
            }
            default: {
                // Different options for the user's own messages and for other users' messages
                Group_Messages_List_Activity.MessageAdapter adapter = (Group_Messages_List_Activity.MessageAdapter) target;
                Group_Messages_List_Activity.GroupMessageEntry entry =
                        (Group_Messages_List_Activity.GroupMessageEntry) extra;
                Group_Messages_List_Activity.MessageAdapter.ViewHolder viewHolder =
                        (Group_Messages_List_Activity.MessageAdapter.ViewHolder) holder;

                Group_Messages_List_Activity activity = adapter.activity;
                activity.hideKeyboard();

                // Own message means the current user id equals the entry's userId. The device id
                // must not be null here, or equals throws NullPointerException.
                if (AccountHelper.getUserId(activity.getContentResolver()).equals(entry.userId)) {
                    // The selected message id is handed to OwnMessageOptionsListener.
                    String messageId = activity.selectedMessageId;
                    String[] options = new String[]{
                            activity.getResources().getString(R.string.gmsg_edit_message),
                            activity.getResources().getString(R.string.gmsg_delete_message)
                    };
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(activity);
                    builder.setItems(options, new OwnMessageOptionsListener(activity, messageId));
                    builder.setCancelable(true);
                    builder.create().show();
                } else {
                    // Only this branch copies the selected id into actionMessageId. The
                    // own-message branch leaves that field unchanged.
                    String messageId = activity.actionMessageId = activity.selectedMessageId;
                    String reportLabel = activity.getResources().getString(R.string.gmsg_report_message);
                    // The second label depends on whether the message is already marked. It is
                    // fixed when the dialog opens, not updated while the dialog is shown.
                    String blockLabel = !activity.isMarked(messageId)
                            ? activity.getResources().getString(R.string.gmsg_block_author)
                            : activity.getResources().getString(R.string.gmsg_unblock_author);
                    String[] options = new String[]{reportLabel, blockLabel};
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(activity);
                    builder.setItems(options, new OtherMessageOptionsListener(activity, viewHolder));
                    builder.setCancelable(true);
                    builder.create().show();
                }
                break;
            }
        }
    }
}
