/*
 * Shows the help dialog with three buttons. "Write to us" hands off to ProfileDialogClickListener
 * kind 0, "support" starts Support_Activity, and "ok" dismisses the dialog. handleButtonTap runs
 * first on every tap.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.menu.Support_Activity;

/** The help button: how the screen works; "write to us" opens ProfileDialogClickListener kind 0's input dialog, "support" the support screen. */
public final class HelpClickListener implements View.OnClickListener {

    public final Main_Activity activity;

    public HelpClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleButtonTap();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.main_help)
                .setMessage(R.string.mainh_help_message)
                .setPositiveButton(R.string.mainh_write_to_us, new ProfileDialogClickListener(activity, 0))
                .setNeutralButton(R.string.mainh_support, (dialog, which) -> {
                    activity.playClickSound();
                    activity.startActivity(new Intent(activity, Support_Activity.class));
                })
                .setNegativeButton(R.string.ok, new DismissDialogListener(activity))
                .show();
    }
}
