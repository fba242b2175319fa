/*
 * Handles two of a dialog's items, chosen by index. Item 0 reports activity.reportMessageId by
 * posting a multipart form with the account's user id and VIP status, and the response goes to
 * ReportCallback. Item 1 changes whether userId is in the blocked-users set stored under
 * blockuserid. The id is removed when blocked is true and added otherwise, and the activity
 * reloads its block list after either change. Any other index does nothing.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.HashSet;

import app.account.AccountHelper;
import app.util.StringSetReader;
import app.util.StringSetWriter;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;
import tat.example.ildar.seer.cities.ReportCallback;

public final class ReportOrBlockClickListener implements DialogInterface.OnClickListener {
    public final City_Messages_List_Activity activity;
    public final boolean blocked;
    public final String userId;

    public ReportOrBlockClickListener(City_Messages_List_Activity activity, boolean blocked, String userId) {
        this.activity = activity;
        this.blocked = blocked;
        this.userId = userId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs;
        HashSet<String> updatedIds;
        if (which == 0) {
            activity.playClickSound();
            City_Messages_List_Activity.ReportRequest reportRequest = activity.new ReportRequest();
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            bodyBuilder.addFormDataPart("user_id", AccountHelper.getUserId(activity.getContentResolver()));
            bodyBuilder.addFormDataPart("message_id", activity.reportMessageId);
            bodyBuilder.addFormDataPart("vip_status", String.valueOf(activity.vipStatus));
            MultipartBody body = bodyBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(activity.serverUrl + "cities/messages/report_message.php");
            requestBuilder.method("POST", body);
            Request request = requestBuilder.build();
            OkHttpClient client = reportRequest.client;
            // The call is queued asynchronously, so the click returns before the report is
            // answered.
            new RealCall(client, request, false).enqueue(new ReportCallback(reportRequest));
        } else if (which == 1) {
            // Unblocking when no set is stored does nothing, because there is nothing to remove.
            if (blocked) {
                if (activity.preferences.contains("blockuserid")) {
                    // The stored ids are copied into a new HashSet, which is changed and then
                    // written back in place of the stored set.
                    HashSet<String> blockedIds = new HashSet<>(StringSetReader.read(activity.preferences, "blockuserid"));
                    blockedIds.remove(userId);
                    activity.preferences.edit().putStringSet("blockuserid", blockedIds).apply();
                    activity.loadBlockedUsers();
                    return;
                }
                return;
            }
            // Blocking an id that is already present leaves the set unchanged, since a HashSet
            // holds no duplicates. With no stored set, a new set holding only userId is created.
            if (activity.preferences.contains("blockuserid")) {
                HashSet<String> storedIds = new HashSet<>(StringSetReader.read(activity.preferences, "blockuserid"));
                storedIds.add(userId);
                prefs = activity.preferences;
                updatedIds = storedIds;
            } else {
                HashSet<String> newIds = new HashSet<>();
                newIds.add(userId);
                prefs = activity.preferences;
                updatedIds = newIds;
            }
            StringSetWriter.write(prefs, "blockuserid", updatedIds);
            activity.loadBlockedUsers();
        }
    }
}
