package app.callbacks;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import tat.example.ildar.seer.cities.Cities_List_Activity;
import tat.example.ildar.seer.feed.Feed_Posts_List_Activity;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

/**
 * Mode 0 opens the feed from the cities list. Any other mode runs item action 4 on the selected
 * item in the comments screen.
 */
public final class FeedNavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public FeedNavigationClickListener(androidx.appcompat.app.AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        androidx.appcompat.app.AppCompatActivity activity = this.activity;
        switch (i) {
            case 0:
                Cities_List_Activity cities_List_Activity = (Cities_List_Activity) activity;
                ArrayList arrayList = Cities_List_Activity.cityList;
                cities_List_Activity.playClickSound();
                Intent intent = new Intent(cities_List_Activity, Feed_Posts_List_Activity.class);
                // Uses the same extras as the groups screen: both servers and the coordinates as
                // strings.
                intent.putExtra("server", cities_List_Activity.server);
                intent.putExtra("rezervserver", cities_List_Activity.reserveServer);
                intent.putExtra("lat", String.valueOf(cities_List_Activity.latitude));
                intent.putExtra("lon", String.valueOf(cities_List_Activity.longitude));
                cities_List_Activity.startActivity(intent);
                return;
            default:
                Group_Comments_List_Activity group_Comments_List_Activity = (Group_Comments_List_Activity) activity;
                // Passes the selected item together with its owner's id, name, photo and status.
                group_Comments_List_Activity.handleItemAction(group_Comments_List_Activity.selectedItemId, 4, group_Comments_List_Activity.itemOwnerId, group_Comments_List_Activity.itemOwnerName, group_Comments_List_Activity.itemOwnerPhoto, group_Comments_List_Activity.itemOwnerStatus);
                return;
        }
    }
}
