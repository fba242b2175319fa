package app.callbacks;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.connection.RealCall;
import org.json.JSONException;
import org.json.JSONObject;

import tat.example.ildar.seer.cities.Cities_List_Activity;
import tat.example.ildar.seer.groups.Group_Comments_List_Activity;
import tat.example.ildar.seer.groups.Groups_List_Activity;
import tat.example.ildar.seer.groups.ShortLinkCallback;

/**
 * Mode 0 opens the groups list from the cities list. Any other mode requests a short share link in
 * the comments screen. The activity passed in must match the cast for its mode.
 */
public final class ListNavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public ListNavigationClickListener(androidx.appcompat.app.AppCompatActivity activity, int mode) {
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
                Intent intent = new Intent(cities_List_Activity, Groups_List_Activity.class);
                // The server, reserve server and coordinates travel as string extras.
                intent.putExtra("server", cities_List_Activity.server);
                intent.putExtra("rezervserver", cities_List_Activity.reserveServer);
                intent.putExtra("lat", String.valueOf(cities_List_Activity.latitude));
                intent.putExtra("lon", String.valueOf(cities_List_Activity.longitude));
                cities_List_Activity.startActivity(intent);
                return;
            default:
                Group_Comments_List_Activity group_Comments_List_Activity = (Group_Comments_List_Activity) activity;
                ArrayList arrayList2 = Group_Comments_List_Activity.commentList;
                group_Comments_List_Activity.playClickSound();
                // 0 is View.VISIBLE, so the progress bar shows while the link is created.
                group_Comments_List_Activity.linkProgress.setVisibility(0);
                // The selected item is copied into the shared fields, so a later selection does
                // not change the link being built.
                group_Comments_List_Activity.sharedItemId = group_Comments_List_Activity.selectedItemId;
                group_Comments_List_Activity.sharedItemData = group_Comments_List_Activity.selectedItemData;
                Group_Comments_List_Activity.ShortLinkRequest shortLinkRequest = group_Comments_List_Activity.new ShortLinkRequest();
                group_Comments_List_Activity.creatingLink = true;
                JSONObject jSONObject = new JSONObject();
                // If put fails, an empty JSON object is sent.
                try {
                    jSONObject.put("longDynamicLink", String.valueOf(Group_Comments_List_Activity.buildDynamicLink(group_Comments_List_Activity.sharedItemId, group_Comments_List_Activity.linkDomain)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                String json = jSONObject.toString();
                RequestBody body = RequestBody.create(json, mediaType);
                Request.Builder requestBuilder = new Request.Builder();
                // The app server's short link path under the base URL. The body carries the long
                // link under longDynamicLink.
                requestBuilder.url(group_Comments_List_Activity.baseUrl + "groups/links/short_link.php");
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                OkHttpClient client = shortLinkRequest.client;
                // The request is queued asynchronously, and ShortLinkCallback handles the reply.
                new RealCall(client, request, false).enqueue(new ShortLinkCallback(shortLinkRequest));
                return;
        }
    }
}
