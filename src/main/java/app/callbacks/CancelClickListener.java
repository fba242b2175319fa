package app.callbacks;

import android.content.DialogInterface;

import java.util.ArrayList;

import tat.example.ildar.seer.cities.Cities_List_Activity;

/**
 * Cancels the dialog, which also runs any cancel listener attached to it.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArrayList arrayList = Cities_List_Activity.cityList;
        dialogInterface.cancel();
    }
}
