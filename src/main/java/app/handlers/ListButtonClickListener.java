/*
 * Click handler whose behavior depends on mode. In mode 0 the host is Main_Activity: the handler
 * plays the click sound and switches to languageBn. In any other mode the host is
 * Group_Messages_List_Activity, and creating a message passes three checks in order: a signed-in
 * account, accepted terms of use, and a network connection. Each failed check gets its own
 * response: a login prompt, the terms screen or a no-network alert.
 */
package app.handlers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.CancelOrNoopClickListener;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

public final class ListButtonClickListener implements View.OnClickListener {

    public final int mode;

    @NonNull
    public final FragmentActivity host;

    public ListButtonClickListener(@NonNull FragmentActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                Main_Activity activity = (Main_Activity) host;
                activity.playClickSound();
                activity.changeLanguage(activity.languageBn);
                break;
            }
            default: {
                Group_Messages_List_Activity activity = (Group_Messages_List_Activity) host;
                if (activity.account != null) {
                    // Terms count as accepted only when "termsofuse" is stored and equals 1; a
                    // missing key or any other value shows the terms.
                    if (activity.preferences.contains("termsofuse") && activity.preferences.getInt("termsofuse", 0) == 1) {
                        if (activity.isConnected(activity.networkContext)) {
                            activity.createMessage();
                        } else {
                            // With no connection, an attention alert with a single yes button is
                            // shown, and its CancelOrNoopClickListener with mode 1 handles the
                            // press.
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                            dialogBuilder.setTitle(R.string.attention);
                            String message = activity.getResources().getString(R.string.gmsg_no_network);
                            dialogBuilder.setMessage(message);
                            dialogBuilder.setPositiveButton(R.string.yes, new CancelOrNoopClickListener(1));
                            dialogBuilder.create().show();
                        }
                    } else {
                        activity.showTermsOfUse();
                    }
                } else {
                    activity.showLoginRequired();
                }
                break;
            }
        }
    }
}
