package app.handlers;

import android.content.DialogInterface;

import tat.example.ildar.seer.Main_Activity;

/**
 * Cancels the dialog without playing the click sound.
 */
public final class DialogDismissListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int level = Main_Activity.debugLevel;
        dialog.cancel();
    }
}
