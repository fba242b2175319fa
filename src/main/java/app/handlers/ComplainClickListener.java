package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Click handler whose action is picked by kind. Kind 0 is set on the bottom sheet's complain
 * button: it asks before reporting the post at the selected location, which onFirstOption does
 * through DialogActionListener option 1. With no selected location only the sound plays.
 */
public final class ComplainClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public ComplainClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Main_Activity activity = this.activity;
                activity.playClickSound();
                if (activity.selectedLocation != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.warning);
                    builder.setMessage(R.string.mainh_complain_message);
                    builder.setPositiveButton(R.string.yes, new DialogActionListener(activity, 1));
                    builder.setNegativeButton(R.string.no, new DismissDialogListener(activity));
                    builder.create().show();
                }
                break;
            }
        }
    }
}
