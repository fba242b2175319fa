/*
 * Runs one of three startup tasks, chosen by mode, on the host activity. Mode 0 initializes Mobile
 * Ads and sets its test device ids from Main_Activity.testDeviceIds. Mode 1 hands off to
 * Main_Activity.runStartupStep. Any other mode fills a Group_Change_Activity's name, description
 * and avatar. The host must be the subclass its mode expects, or the cast throws
 * ClassCastException.
 */
package app.handlers;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.groups.Group_Change_Activity;

public final class ActivityStartupTask implements Runnable {
    public final int mode;

    @NonNull
    public final FragmentActivity host;

    public ActivityStartupTask(@NonNull FragmentActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Main_Activity activity = (Main_Activity) host;
                MobileAds.initialize(activity, new AdsInitListener());
                // A fresh copy is handed to the ads configuration; a null testDeviceIds gives an
                // empty list rather than an error.
                ArrayList<String> deviceIds = new ArrayList<>();
                ArrayList<String> testDevices = activity.testDeviceIds;
                deviceIds.clear();
                if (testDevices != null) {
                    deviceIds.addAll(testDevices);
                }
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(deviceIds).build());
                break;
            }
            case 1: {
                Main_Activity.runStartupStep((Main_Activity) host);
                break;
            }
            default: {
                Group_Change_Activity activity = (Group_Change_Activity) host;
                activity.nameText.setText(activity.groupName);
                activity.descriptionText.setText(activity.groupDescription);
                // Avatar URL example: a groupId of 42 loads baseUrl +
                // "images/groups/avatars/small/42.jpg". The empty callback ignores both success
                // and failure.
                Picasso.get().load(activity.baseUrl + "images/groups/avatars/small/" + activity.groupId + ".jpg").into(activity.avatarImage, new Callback.EmptyCallback());
                break;
            }
        }
    }
}
