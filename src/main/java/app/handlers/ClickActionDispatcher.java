/*
 * Click listener that picks one of three actions by an int type fixed at construction. It casts
 * the stored FragmentActivity to the screen that action works on.
 */
package app.handlers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.cities.City_Create_Message_Activity;
import tat.example.ildar.seer.groups.Group_Create_Activity;

/**
 * type 0 switches Main_Activity to languageHi, and 1 closes City_Create_Message_Activity. Anything
 * else clears the chosen logo on Group_Create_Activity. A mismatched target throws
 * ClassCastException.
 */
public final class ClickActionDispatcher implements View.OnClickListener {
    private final FragmentActivity target;
    /**
     * Chosen once in the constructor; any value other than 0 or 1 takes the default branch.
     */
    private final int type;

    public ClickActionDispatcher(FragmentActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Main_Activity mainActivity = (Main_Activity) this.target;
                // The click sound plays before the language change starts.
                mainActivity.playClickSound();
                mainActivity.changeLanguage(mainActivity.languageHi);
                break;
            case 1:
                City_Create_Message_Activity cityMsg = (City_Create_Message_Activity) this.target;
                cityMsg.finish();
                break;
            default:
                Group_Create_Activity groupActivity = (Group_Create_Activity) this.target;
                // While an upload is in progress the click is ignored, so the shown logo and
                // logoPath stay as they are.
                if (!groupActivity.uploading) {
                    groupActivity.logoView.setImageResource(R.drawable.g_logo_white_dots);
                    groupActivity.addLogoButton.setVisibility(View.VISIBLE);
                    groupActivity.removeLogoButton.setVisibility(View.GONE);
                    // The flag and the path are reset together with the views, so no stale path is
                    // left behind the placeholder image.
                    groupActivity.logoSelected = false;
                    groupActivity.logoPath = "";
                }
                break;
        }
    }
}
