package app.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * Click handler whose action is picked by kind. Kind 0 is set on the bottom sheet's coordinates
 * text: it copies the selected location as "latitude, longitude" to the clipboard. With no
 * selected location only the sound plays.
 */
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
                Main_Activity activity = this.activity;
                activity.playClickSound();
                LatLng location = activity.selectedLocation;
                if (location != null) {
                    // The same text as the sheet shows, e.g. "55.79000, 49.12000".
                    String text = Main_Activity.formatPosition(location);
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("location", text));
                    activity.showMessage(activity.getResources().getString(R.string.the_text_copied_to_the_clipboard_you_can_paste_it_in_the_place_you_need_with_long_click));
                }
                break;
            }
        }
    }
}
