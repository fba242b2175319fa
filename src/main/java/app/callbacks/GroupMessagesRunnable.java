/*
 * Runs one of three UI steps chosen by kind. Kind 0 hides the loading view of the activity that
 * owns a cities cell holder, and kind 1 hides a given ProgressBar. Any other kind rebuilds the
 * group screen's header: a single entry built from the activity's group fields, shown through a
 * ConcatAdapter with the messages. It then shows or hides joinedView according to joinedStatus.
 */
package app.callbacks;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import tat.example.ildar.seer.cities.CitiesCellHolder;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

public final class GroupMessagesRunnable implements Runnable {
    private final int kind;
    private final Object target;
    public GroupMessagesRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void run() {
        switch (kind) {
            case 0: {
                CitiesCellHolder holder = (CitiesCellHolder) target;
                holder.owner.activity.loadingView.setVisibility(View.INVISIBLE);
                break;
            }
            case 1: {
                ProgressBar progressBar = (ProgressBar)target;
                progressBar.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                Group_Messages_List_Activity activity = (Group_Messages_List_Activity)target;
                // The header goes in at index 0, ahead of the messages, in place of one loaded
                // before. Counts are stored as strings, so 12 becomes "12".
                Group_Messages_List_Activity.messageList.clear();
                Group_Messages_List_Activity.messageList.add(0, new Group_Messages_List_Activity.GroupMessageEntry(
                        activity.groupName, activity.groupDescription, activity.groupImage,
                        activity.groupOwner, String.valueOf(activity.subscriberCount), String.valueOf(activity.messageCount)
                ));
                // The header adapter comes first, so its rows appear above the messages in the
                // RecyclerView.
                RecyclerView.Adapter[] adapters = {activity.headerAdapter, activity.messagesAdapter};
                activity.recyclerView.setAdapter(new ConcatAdapter(adapters));

                // Only the exact string "0" hides joinedView, and GONE also frees its space. Any
                // other value, including "", shows it, and a null joinedStatus throws
                // NullPointerException.
                if (activity.joinedStatus.equals("0")) {
                    activity.joinedView.setVisibility(View.GONE);
                } else {
                    activity.joinedView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }
}
