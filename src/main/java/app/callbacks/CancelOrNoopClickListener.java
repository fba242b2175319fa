package app.callbacks;

import android.content.DialogInterface;

import java.util.ArrayList;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

/**
 * Mode 0 cancels the dialog, and any other mode leaves it alone.
 */
public final class CancelOrNoopClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public CancelOrNoopClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                ArrayList arrayList = City_Messages_List_Activity.messageList;
                // cancel() is used rather than dismiss(), so an attached cancel listener also
                // runs.
                dialogInterface.cancel();
                return;
            default:
                ArrayList<Group_Messages_List_Activity.GroupMessageItem> arrayList2 = Group_Messages_List_Activity.messageList;
                return;
        }
    }
}
