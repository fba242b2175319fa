package app.callbacks;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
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

/**
 * Handles the message action dialog. Item 0 reports the message, and item 1 blocks or unblocks its
 * author.
 */
public final class ReportOrBlockClickListener implements DialogInterface.OnClickListener {
    public final City_Messages_List_Activity activity;
    public final boolean blocked;
    public final String userId;

    public ReportOrBlockClickListener(City_Messages_List_Activity city_Messages_List_Activity, boolean blocked, String userId) {
        this.activity = city_Messages_List_Activity;
        this.blocked = blocked;
        this.userId = userId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences sharedPreferences;
        HashSet hashSet;
        ArrayList arrayList = City_Messages_List_Activity.messageList;
        City_Messages_List_Activity city_Messages_List_Activity = this.activity;
        // The report sends the user, message and VIP status to the server, and ReportCallback
        // handles the reply.
        if (i == 0) {
            city_Messages_List_Activity.playClickSound();
            City_Messages_List_Activity.ReportRequest reportRequest = city_Messages_List_Activity.new ReportRequest();
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            bodyBuilder.addFormDataPart("user_id", AccountHelper.getUserId(city_Messages_List_Activity.getContentResolver()));
            bodyBuilder.addFormDataPart("message_id", city_Messages_List_Activity.reportMessageId);
            bodyBuilder.addFormDataPart("vip_status", String.valueOf(city_Messages_List_Activity.vipStatus));
            MultipartBody body = bodyBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(city_Messages_List_Activity.serverUrl + "cities/messages/report_message.php");
            requestBuilder.method("POST", body);
            Request request = requestBuilder.build();
            OkHttpClient client = reportRequest.client;
            new RealCall(client, request, false).enqueue(new ReportCallback(reportRequest));
        } else if (i == 1) {
            // blocked true means the author is already blocked, so this click unblocks.
            boolean isBlocked = this.blocked;
            String id = this.userId;
            if (isBlocked) {
                // Without a stored set there is nothing to remove, so the click does nothing.
                if (city_Messages_List_Activity.preferences.contains("blockuserid")) {
                    // The code works on a fresh copy of the stored set and writes the copy back.
                    HashSet blockedIds = new HashSet((Collection) StringSetReader.read(city_Messages_List_Activity.preferences, "blockuserid"));
                    blockedIds.remove(id);
                    city_Messages_List_Activity.preferences.edit().putStringSet("blockuserid", blockedIds).apply();
                    city_Messages_List_Activity.loadBlockedUsers();
                    return;
                }
                return;
            }
            // Blocking starts a new set when none is stored yet. Adding an id that is already
            // present leaves the set unchanged.
            if (city_Messages_List_Activity.preferences.contains("blockuserid")) {
                HashSet hashSet2 = new HashSet((Collection) StringSetReader.read(city_Messages_List_Activity.preferences, "blockuserid"));
                hashSet2.add(id);
                sharedPreferences = city_Messages_List_Activity.preferences;
                hashSet = hashSet2;
            } else {
                HashSet hashSet3 = new HashSet();
                hashSet3.add(id);
                sharedPreferences = city_Messages_List_Activity.preferences;
                hashSet = hashSet3;
            }
            StringSetWriter.write(sharedPreferences, "blockuserid", hashSet);
            // The in-memory blocked list is reloaded after every change.
            city_Messages_List_Activity.loadBlockedUsers();
        }
    }
}
