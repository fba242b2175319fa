package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** Kind 0 (edit-user button): name and photo are changed on the profile screen, which it offers to open. */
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
                activity.playClickSound();
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.main_edit_profile)
                        .setMessage(R.string.mainh_edit_user_message)
                        .setPositiveButton(R.string.main_my_profile, new ProfileDialogListener(activity))
                        .setNegativeButton(R.string.cancel, new DismissDialogListener(activity))
                        .show();
                break;
            }
        }
    }
}
