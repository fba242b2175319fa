package app.callbacks;

import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class MessagesSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final City_Messages_List_Activity activity;
    public MessagesSeekBarListener(City_Messages_List_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // seekProgress records every change, including the forced reset to 2 below.
        activity.seekProgress = progress;
        if (seekbar != null) {
            // Without the unlock only position 2 is allowed
            if (!activity.rangeUnlocked) {
                // setProgress(2) calls this listener again with progress 2, which passes this
                // check, so there is no loop. dialogShown keeps a second dialog from opening while
                // one is shown; each way of closing it clears the flag.
                if (progress != 2) {
                    seekbar.setProgress(2);
                    if (!activity.dialogShown) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.title_description);
                        builder.setMessage(R.string.wait_for_three_hours);
                        builder.setPositiveButton(R.string.text_continue, new OpenPayClickListener(activity)).setNegativeButton(R.string.text_go_back, new ConfirmRefreshClickListener(activity)).setOnCancelListener(new DialogCancelListener(activity));
                        builder.create().show();
                        activity.dialogShown = true;
                    }
                }
            } else {
                // Reloads only on a real change, so a repeated equal value does not fetch again.
                if (activity.selectedRange != progress) {
                    activity.selectedRange = progress;
                    activity.reloadMessages();
                }
            }
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
