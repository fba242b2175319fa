package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/**
 * Click handler whose action is picked by kind. Kind 0 is set on the bottom sheet's pick button:
 * it opens the location dialog of a long-pressed point (report, share, name the place) for the
 * location shown in the sheet. With no selected location nothing happens.
 */
public final class PickClickListener implements View.OnClickListener {

    public final int kind;
    public final Main_Activity activity;

    public PickClickListener(Main_Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Main_Activity activity = this.activity;
                if (activity.selectedLocation != null) {
                    activity.showLocationDialog(activity.selectedLocation);
                }
                break;
            }
        }
    }
}
