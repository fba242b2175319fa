/*
 * Confirms deletion of the selected post with the shared ComplainClickListener.ask dialog. Yes
 * runs DialogActionListener with option 2, and no just dismisses the dialog.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** Kind 0 (the sheet's delete button): asks before deleting the selected post (DialogActionListener option 2). */
public final class DeletePostClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public DeletePostClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.playClickSound();
                // With no selected location no dialog appears, so DialogActionListener never runs
                // when nothing is selected.
                if (activity.selectedLocation != null) {
                    ComplainClickListener.ask(activity, R.string.warning, R.string.mainh_delete_post_message, R.string.yes,
                            new DialogActionListener(activity, 2), R.string.no);
                }
                break;
            }
        }
    }
}
