package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** The help button: how the screen works; "write to us" opens ProfileDialogClickListener kind 0's input dialog. */
public final class HelpClickListener implements View.OnClickListener {

    public final Main_Activity activity;

    public HelpClickListener(Main_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleButtonTap();
        ComplainClickListener.ask(activity, R.string.main_help, R.string.mainh_help_message, R.string.mainh_write_to_us,
                new ProfileDialogClickListener(activity, 0), R.string.ok);
    }
}
