/*
 * Click listener shared by two screens, choosing its action by an int type fixed at construction.
 * Main_Activity changes language, and City_Create_Message_Activity opens the system image picker
 * after checking storage permissions. The target is cast to the screen the type needs, so a
 * mismatch throws ClassCastException.
 */
package app.handlers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.cities.City_Create_Message_Activity;

/**
 * type 0 switches Main_Activity to languageId. Anything else picks an image for
 * City_Create_Message_Activity.
 */
public final class PermissionClickDispatcher implements View.OnClickListener {
    private final FragmentActivity target;
    /**
     * Chosen once in the constructor; any value other than 0 takes the default branch.
     */
    private final int type;

    public PermissionClickDispatcher(FragmentActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Main_Activity mainActivity = (Main_Activity) this.target;
                // The click sound plays before changeLanguage is called.
                mainActivity.playClickSound();
                mainActivity.changeLanguage(mainActivity.languageId);
                break;
            default:
                City_Create_Message_Activity cityMsg = (City_Create_Message_Activity) this.target;
                // The picker opens unless both checkSelfPermission calls return non-zero. In that
                // case requestPermissions is called with code 808 unless the activity is finishing,
                // and the picker is skipped either way.
                if (ContextCompat.checkSelfPermission(cityMsg,"android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(cityMsg, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        if (!cityMsg.isFinishing()) {
                            String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                            ActivityCompat.requestPermissions(cityMsg, permissions, 808);
                        }
                        // This break leaves the switch, so the picker is not launched on this
                        // click. A grant that arrives later for request code 808 does not reopen
                        // it from here.
                        break;
                    }
                }

                Intent selectPicIntent = new Intent("android.intent.action.PICK");
                selectPicIntent.setType("image/*");
                cityMsg.imagePicker.launch(selectPicIntent);
                break;
        }
    }
}
