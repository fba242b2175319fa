/*
 * Click handler shared by two screens and chosen by mode. Mode 0 on the cities list opens the
 * groups list and passes it the server, reserve server and coordinates. Any other mode on the
 * group comments screen copies the selected item into the shared fields, marks a link as being
 * created and posts the item's long link as JSON to the server. The result is handed to
 * ShortLinkCallback. The request runs asynchronously, so onClick returns before any short link
 * exists.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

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

public final class ListNavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public ListNavigationClickListener(androidx.appcompat.app.AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Cities_List_Activity citiesActivity = (Cities_List_Activity) activity;
                citiesActivity.playClickSound();
                Intent intent = new Intent(citiesActivity, Groups_List_Activity.class);
                intent.putExtra("server", citiesActivity.server);
                intent.putExtra("rezervserver", citiesActivity.reserveServer);
                // Coordinates travel as String extras, the same as with the feed button.
                intent.putExtra("lat", String.valueOf(citiesActivity.latitude));
                intent.putExtra("lon", String.valueOf(citiesActivity.longitude));
                citiesActivity.startActivity(intent);
                return;
            default:
                Group_Comments_List_Activity commentsActivity = (Group_Comments_List_Activity) activity;
                commentsActivity.playClickSound();
                // The progress bar shows while the link is created.
                commentsActivity.linkProgress.setVisibility(View.VISIBLE);
                // Copying the selection means a later change to selectedItemId does not touch the
                // id this link is built from.
                commentsActivity.sharedItemId = commentsActivity.selectedItemId;
                commentsActivity.sharedItemData = commentsActivity.selectedItemData;
                Group_Comments_List_Activity.ShortLinkRequest shortLinkRequest = commentsActivity.new ShortLinkRequest();
                commentsActivity.creatingLink = true;
                JSONObject payload = new JSONObject();
                try {
                    payload.put("longDynamicLink", String.valueOf(Group_Comments_List_Activity.buildDynamicLink(commentsActivity.sharedItemId, commentsActivity.linkDomain)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                String json = payload.toString();
                RequestBody body = RequestBody.create(json, mediaType);
                Request.Builder requestBuilder = new Request.Builder();
                // The app server's short link path under the base URL. The body carries the long
                // link under longDynamicLink.
                requestBuilder.url(commentsActivity.baseUrl + "groups/links/short_link.php");
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                OkHttpClient client = shortLinkRequest.client;
                // enqueue runs the call on OkHttp's dispatcher threads, so the callback is invoked
                // off the main thread.
                new RealCall(client, request, false).enqueue(new ShortLinkCallback(shortLinkRequest));
                return;
        }
    }
}
