/*
 * Adds one follower row to Group_Followers_List_Activity; position is the row's index within a
 * batch of count rows. It sets the ListView's adapter, so it must run on the UI thread. The
 * follower list is static, so every instance of the activity shares it. In load mode 0 the first
 * run clears the list; in mode 1 rows are appended and the scroll position is kept across the
 * batch; in mode 2 nothing is added.
 */
package app.callbacks2;

import tat.example.ildar.seer.groups.Group_Followers_List_Activity;

public final class FollowerListUpdater implements Runnable {

    public final int position;
    public final int count;
    public final int total;
    public final String name;
    public final String subtitle;
    public final String extra;
    public final Group_Followers_List_Activity activity;

    public FollowerListUpdater(final int position, final int count, final int total, final String name,
            final String subtitle, final String extra, final Group_Followers_List_Activity activity) {
        this.activity = activity;
        this.name = name;
        this.subtitle = subtitle;
        this.extra = extra;
        this.position = position;
        this.count = count;
        this.total = total;
    }

    @Override
    public final void run() {
        if (activity.loadMode == 0) {
            if (!activity.listInitialized) {
                activity.listInitialized = true;
                Group_Followers_List_Activity.followers.clear();
                activity.listView.setAdapter(activity.adapter);
            }
            Group_Followers_List_Activity.followers.add(new Group_Followers_List_Activity.Follower(name, subtitle, extra));
            // The adapter is set again after each add so the list is redrawn with the new row.
            activity.listView.setAdapter(activity.adapter);
        } else if (activity.loadMode == 1) {
            if (position == 0) {
                // The scroll position is saved on the first row of the batch and restored after
                // the last. Setting the adapter again for every row would otherwise leave the list
                // at its top.
                activity.scrollPosition = activity.listView.getFirstVisiblePosition();
            }
            Group_Followers_List_Activity.followers.add(new Group_Followers_List_Activity.Follower(name, subtitle, extra));
            activity.listView.setAdapter(activity.adapter);
            if (position == count - 1) {
                activity.listView.setSelection(activity.scrollPosition);
            }
        }

        // With count 20, row 19 stores total as offset; a count of 0 never does.
        if (activity.loadMode != 2 && position == count - 1) {
            activity.offset = String.valueOf(total);
        }
    }
}
