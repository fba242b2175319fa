package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Set on the help button. Shows how the screen works; "write to us" goes on to the input dialog of
 * ProfileDialogClickListener kind 0, whose text InputConfirmListener sends.
 */
public final class HelpClickListener implements View.OnClickListener {

    public final Main_Activity activity;

    public HelpClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Main_Activity activity = this.activity;
        activity.handleButtonTap();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.mainh_help_title);
        builder.setMessage(R.string.mainh_help_message);
        builder.setPositiveButton(R.string.mainh_write_to_us, new ProfileDialogClickListener(activity, 0));
        builder.setNegativeButton(R.string.ok, new DismissDialogListener(activity));
        builder.create().show();
    }
}
