/*
 * Opens the messages screen for the clicked group row. It calls prepareOpen on the groups
 * activity, sets messagesOpened, and passes the server, the row's group id and the activity's
 * latitude and longitude as string extras named server, groupid, lat and lon.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Group_Messages_List_Activity;
import tat.example.ildar.seer.groups.Groups_List_Activity;

public final class OpenGroupMessagesClickListener implements View.OnClickListener {

    public final Groups_List_Activity.GroupItem item;
    public final Groups_List_Activity.GroupEntry entry;

    public OpenGroupMessagesClickListener(Groups_List_Activity.GroupItem item, Groups_List_Activity.GroupEntry entry) {
        this.item=item;
        this.entry=entry;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Groups_List_Activity.GroupEntry> entries=Groups_List_Activity.entries;
        Groups_List_Activity activity=item.activity;
        activity.prepareOpen();
        activity.messagesOpened=true;
        final String groupId=entry.groupId;
        final Intent intent=new Intent(activity,
                Group_Messages_List_Activity.class);
        intent.putExtra("server",activity.server);
        intent.putExtra("groupid",groupId);
        // Coordinates travel as String.valueOf text, so the receiving screen gets strings, not
        // numbers.
        intent.putExtra("lat",String.valueOf(activity.latitude));
        intent.putExtra("lon",String.valueOf(activity.longitude));
        activity.startActivity(intent);
    }
}
