/*
 * Click listener with two behaviours chosen by kind. For Main_Activity it hides the keyboard and
 * switches the language to languageRu. For City_Messages_List_Activity it checks that a profile
 * exists and that the terms of use were accepted. It then continues the action, shows the terms
 * dialog, or asks the user to create a profile first.
 */
package app.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.OpenProfileClickListener;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class CityMessagesClickListener implements View.OnClickListener {

    public final int kind;
    public final FragmentActivity target;

    /**
     * @param target Main_Activity (kind 0) or City_Messages_List_Activity (other kinds).
     * @param kind   0 = open a target of Main_Activity,
     *               otherwise = check the user profile and the accepted terms of use.
     */
    public CityMessagesClickListener(FragmentActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Main_Activity activity = (Main_Activity) target;
                activity.hideKeyboard();
                // languageRu is read at click time, not at construction, so later changes to that
                // field take effect.
                activity.changeLanguage(activity.languageRu);
                break;
            }
            default: {
                City_Messages_List_Activity activity = (City_Messages_List_Activity) target;
                // With a null profile, neither the terms check nor the action runs; only the
                // create-profile prompt is shown.
                if (activity.profile != null) {
                    // Both tests are needed. A missing key, or any stored value other than 1
                    // (including the default 0), leads to the terms dialog instead of
                    // continueAction.
                    if (activity.preferences.contains("termsofuse") && activity.preferences.getInt("termsofuse", 0) == 1) {
                        activity.continueAction();
                    } else {
                        activity.showTermsDialog();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.attention);
                    builder.setMessage(activity.getResources().getString(R.string.create_profile_first));
                    // Only a positive button is set, and pressing it hands control to
                    // OpenProfileClickListener bound to this activity.
                    builder.setPositiveButton(R.string.yes, new OpenProfileClickListener(activity));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
            }
        }
    }
}
