/*
 * Dialog button listener whose action is fixed by buttonIndex at construction rather than by the
 * which argument: index 0 cancels the dialog, and any other index leaves it open.
 */
package app.callbacks2;

import android.content.DialogInterface;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Group_Change_Activity;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

public final class DialogButtonHandler implements DialogInterface.OnClickListener {

    /**
     * 0 cancels; every other value falls to the default branch.
     */
    public final int buttonIndex;

    public DialogButtonHandler(int index) {
        buttonIndex=index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (buttonIndex) {
            case 0:
                int num=Group_Change_Activity.selectedIndex;
                dialog.cancel();
                break;
            default:
                ArrayList<Group_Messages_List_Activity.GroupMessageItem> messages=
                        Group_Messages_List_Activity.messages;
                break;
        }
    }

}
