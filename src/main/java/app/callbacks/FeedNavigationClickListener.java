/*
 * Click handler shared by two screens and chosen by mode. Mode 0 on the cities list opens the feed
 * posts screen and passes it the server, reserve server and coordinates. Any other mode on the
 * group comments screen forwards the selected item and its owner's details to handleItemAction
 * with action 4. The activity passed in must match the mode, or the cast throws
 * ClassCastException.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import tat.example.ildar.seer.cities.Cities_List_Activity;
import tat.example.ildar.seer.feed.Feed_Posts_List_Activity;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;

public final class FeedNavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public FeedNavigationClickListener(androidx.appcompat.app.AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Cities_List_Activity citiesActivity = (Cities_List_Activity) activity;
                citiesActivity.playClickSound();
                Intent intent = new Intent(citiesActivity, Feed_Posts_List_Activity.class);
                intent.putExtra("server", citiesActivity.server);
                intent.putExtra("rezervserver", citiesActivity.reserveServer);
                // Coordinates are put as String extras, not as doubles, so they must be read back
                // as strings.
                intent.putExtra("lat", String.valueOf(citiesActivity.latitude));
                intent.putExtra("lon", String.valueOf(citiesActivity.longitude));
                citiesActivity.startActivity(intent);
                return;
            default:
                Group_Comments_List_Activity commentsActivity = (Group_Comments_List_Activity) activity;
                commentsActivity.handleItemAction(commentsActivity.selectedItemId, 4, commentsActivity.itemOwnerId, commentsActivity.itemOwnerName, commentsActivity.itemOwnerPhoto, commentsActivity.itemOwnerStatus);
                return;
        }
    }
}
