package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Click handler whose action is picked by kind. Kind 0 is set on the delete button: it offers
 * delete and cancel. DialogChoiceListener starts OptionTask for the first item only, so cancel
 * just closes the list.
 */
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
                Main_Activity activity = this.activity;
                activity.playClickSound();
                String[] items = new String[]{
                        activity.getResources().getString(R.string.delete),
                        activity.getResources().getString(R.string.cancel)
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.mainh_delete_title);
                builder.setItems(items, new DialogChoiceListener(activity));
                builder.setCancelable(true);
                builder.create().show();
                break;
            }
        }
    }
}
