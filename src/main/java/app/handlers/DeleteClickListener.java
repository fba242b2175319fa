/*
 * Shows a two-item list dialog titled for deletion. Each item choice goes to DialogChoiceListener,
 * which receives the index of the tapped item.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/** Kind 0 (delete button): offers delete and cancel; DialogChoiceListener acts on the first item only. */
public final class DeleteClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public DeleteClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.playClickSound();
                // The order is fixed: index 0 is delete and index 1 is cancel.
                // DialogChoiceListener acts only on index 0, so swapping the items would make
                // cancel do the delete.
                String[] items = {activity.getString(R.string.delete), activity.getString(R.string.cancel)};
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.mainh_delete_title)
                        .setItems(items, new DialogChoiceListener(activity))
                        .show();
                break;
            }
        }
    }
}
