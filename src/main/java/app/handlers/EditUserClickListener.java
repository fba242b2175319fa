package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Click handler whose action is picked by kind. Kind 0 is set on the edit-user button: it tells
 * where the name and photo are changed and offers to open the profile screen
 * (ProfileDialogListener).
 */
public final class EditUserClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public EditUserClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Main_Activity activity = this.activity;
                activity.playClickSound();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.mainh_edit_user_title);
                builder.setMessage(R.string.mainh_edit_user_message);
                builder.setPositiveButton(R.string.mainh_open_profile, new ProfileDialogListener(activity));
                builder.setNegativeButton(R.string.cancel, new DismissDialogListener(activity));
                builder.create().show();
                break;
            }
        }
    }
}
