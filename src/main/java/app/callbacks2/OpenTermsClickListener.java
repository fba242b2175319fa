/*
 * Click listener for a view inside a dialog on the messages screen: it dismisses that dialog, sets
 * termsOpened on the activity and starts the terms of use screen.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;
import tat.example.ildar.seer.menu.Terms_Of_Use_Activity;

public final class OpenTermsClickListener implements View.OnClickListener {

    public final Group_Messages_List_Activity activity;
    /**
     * The dialog that holds the clicked view; it is dismissed on every click.
     */
    public final AlertDialog dialog;

    public OpenTermsClickListener(Group_Messages_List_Activity activity, AlertDialog dialog) {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Group_Messages_List_Activity.GroupMessageItem> messages=Group_Messages_List_Activity.messages;
        dialog.dismiss();
        activity.termsOpened=true;
        activity.startActivity(new Intent(activity,
                Terms_Of_Use_Activity.class));
    }

}
