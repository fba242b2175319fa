/*
 * Handles clicks on two kinds of list rows, chosen by kind. Kind 0 takes a city entry and opens
 * the city messages screen. It passes the activity's server and pay status and the city's
 * coordinates as extras. Any other kind takes a group message item and opens its attachment
 * through Group_Messages_List_Activity.openAttachment, with a code picked from the message type.
 * target and data must match the casts for the kind.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import tat.example.ildar.seer.cities.Cities_List_Activity;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;

public final class ClickActionHandler implements View.OnClickListener {
    private final int kind;
    private final Object target;
    private final Object data;

    /**
     * The arguments come in the order target, kind, data; the Runnables in this package take kind
     * first.
     */
    public ClickActionHandler(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                Cities_List_Activity.CityListAdapterHolder holder = (Cities_List_Activity.CityListAdapterHolder) target;
                Cities_List_Activity.CityEntry cityEntry = (Cities_List_Activity.CityEntry) data;

                Cities_List_Activity activity = holder.activity;
                activity.beforeClick();
                // Coordinates travel as strings: a latitude of 55.79 arrives as the extra "55.79".
                String cityLatitude = String.valueOf(cityEntry.latitude);
                String cityLongitude = String.valueOf(cityEntry.longitude);

                Intent citiesIntent = new Intent(activity, City_Messages_List_Activity.class);
                citiesIntent.putExtra("server", activity.server);
                citiesIntent.putExtra("lat", cityLatitude);
                citiesIntent.putExtra("lon", cityLongitude);
                citiesIntent.putExtra("paystatus", activity.payStatus);

                activity.startActivity(citiesIntent);
                break;
            }
            default: {
                Group_Messages_List_Activity.GroupMessageClickHolder holder = (Group_Messages_List_Activity.GroupMessageClickHolder) target;
                Group_Messages_List_Activity.GroupMessageItem groupMessage = (Group_Messages_List_Activity.GroupMessageItem) data;

                // The message type picks the third argument: type 7 gives 5, type 8 gives 6, and
                // any other type gives 7. The other arguments are the same in all three calls.
                if (groupMessage.type == 7) {
                    String filePath = groupMessage.filePath;
                    String fileExtension = groupMessage.fileExtension;
                    Group_Messages_List_Activity.openAttachment(holder.activity, groupMessage.id, 5, groupMessage.type, groupMessage.fileName, filePath, fileExtension);
                } else if (groupMessage.type == 8) {
                    String filePath = groupMessage.filePath;
                    String fileExtension = groupMessage.fileExtension;
                    Group_Messages_List_Activity.openAttachment(holder.activity, groupMessage.id, 6, groupMessage.type, groupMessage.fileName, filePath, fileExtension);
                } else {
                    String filePath = groupMessage.filePath;
                    String fileExtension = groupMessage.fileExtension;
                    Group_Messages_List_Activity.openAttachment(holder.activity, groupMessage.id, 7, groupMessage.type, groupMessage.fileName, filePath, fileExtension);
                }
                break;
            }
        }
    }
}
