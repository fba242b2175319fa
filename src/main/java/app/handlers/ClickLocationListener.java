/*
 * Copies the selected map location to the system clipboard under the label "location", formatted
 * by Main_Activity.formatPosition, then shows a confirmation. With no location selected, only the
 * click sound plays.
 */
package app.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** Kind 0 (the sheet's coordinates text): copies the selected location, as the sheet shows it, to the clipboard. */
public final class ClickLocationListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public ClickLocationListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.playClickSound();
                // This guard means formatPosition is never called with null, and no confirmation
                // appears when nothing was copied.
                if (activity.selectedLocation != null) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("location", Main_Activity.formatPosition(activity.selectedLocation)));
                    // The confirmation is shown only after setPrimaryClip has returned, so it
                    // follows the copy.
                    activity.showMessage(activity.getString(R.string.the_text_copied_to_the_clipboard_you_can_paste_it_in_the_place_you_need_with_long_click));
                }
                break;
            }
        }
    }
}
