/*
 * Turns a tap on the sheet's pick button into the location dialog that a long press on the map
 * also opens, for kind 0.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** Kind 0 (the sheet's pick button): opens the long-press location dialog for the selected location. */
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
                // With nothing selected yet, the tap is ignored rather than passing null to the
                // dialog.
                if (activity.selectedLocation != null) {
                    activity.showLocationDialog(activity.selectedLocation);
                }
                break;
            }
        }
    }
}
