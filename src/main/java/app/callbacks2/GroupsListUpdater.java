/*
 * Adds one group row to the shared static entries list; a batch runs it once per group with index
 * 0 to count-1. activity.loadState picks the mode: 0 clears the list once before adding, 1 appends
 * and keeps the scroll position. After the last row it stores groupId and the offset text in
 * lastGroupId and lastOffset.
 */
package app.callbacks2;

import java.util.ArrayList;

import tat.example.ildar.seer.groups.Groups_List_Activity;

public final class GroupsListUpdater implements Runnable {
    public final Groups_List_Activity activity;
    public final int index;
    public final int count;
    public final String groupId, groupName;
    public final int position, offset;

    public GroupsListUpdater(int position, int offset, int index, int count, String groupId, String groupName,
                      Groups_List_Activity activity) {
        this.activity=activity;
        this.position=position;
        this.offset=offset;
        this.groupId=groupId;
        this.groupName=groupName;
        this.index=index;
        this.count=count;
    }

    @Override
    public void run() {
        ArrayList<Groups_List_Activity.GroupEntry> entries=Groups_List_Activity.entries;
        final String positionText;
        // Negative values become "0"; e.g. position -3 gives "0" and 7 gives "7". Offset is
        // handled the same way.
        if (position<0) positionText="0"; else positionText=String.valueOf(position);
        String offsetText;
        if (offset<0) offsetText="0"; else offsetText=String.valueOf(offset);
        // loadState values other than 0 and 1 add no row but still update the last-row fields
        // below.
        switch (activity.loadState) {
            case 0:
                // cleared makes the clear happen once; later rows in state 0 only append.
                if (!activity.cleared) {
                    activity.cleared=true;
                    entries.clear();
                    activity.listView.setAdapter(activity.adapter);
                }
                entries.add(new Groups_List_Activity.GroupEntry(groupId,groupName,positionText));
                // The adapter is set again after each add so the list shows the new row.
                activity.listView.setAdapter(activity.adapter);
                break;
            case 1:
                // The first visible row is saved at index 0 and restored at index count-1; with
                // count 1 both happen in one run.
                if (index==0)
                    activity.firstVisible=activity.listView.getFirstVisiblePosition();
                entries.add(new Groups_List_Activity.GroupEntry(groupId,groupName,positionText));
                activity.listView.setAdapter(activity.adapter);
                if (index==count-1) activity.listView.setSelection(activity.firstVisible);
        }
        if (index==count-1) {
            activity.lastGroupId=groupId;
            activity.lastOffset=offsetText;
        }
    }

}
