package com.yandex.mobile.ads.impl;

import androidx.appcompat.app.AlertDialog;

import app.handlers.DismissDialogListener;
import app.handlers.HashtagDeleteDialogListener;
import app.handlers.LikeAppNoListener;
import app.handlers.StartThreadOnConfirmListener;
import app.handlers.TellFriendsClickListener;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * The app's own runnable whose action is picked by kind. Kind 1 is posted by ActivityInitializer
 * once the launch counter and the stored flags are read: on every fifth launch it shows at most
 * one prompt, in this order: do you like the app (until answered), rate the app (only after a
 * yes, until the review was started), tell your friends (until they were told).
 */
public final class M8 implements Runnable {

    public final int kind;
    public final Object target;

    public M8(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Main_Activity activity = (Main_Activity) target;
                // Example: the 5th, 10th and 15th launches may prompt; the first four never do.
                if (activity.isFinishing() || activity.startCount % 5 != 0) {
                    break;
                }
                if (!activity.settings.contains("likeapp")) {
                    // Yes stores likeapp=true (HashtagDeleteDialogListener kind 0); no, false.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(R.string.mainh_like_app_message);
                    builder.setPositiveButton(R.string.yes, new HashtagDeleteDialogListener(activity, 0));
                    builder.setNegativeButton(R.string.no, new LikeAppNoListener(activity));
                    builder.create().show();
                } else if (activity.likedApp && !activity.likeAppSuccessful) {
                    // Yes starts ConfirmedTask: it stores likeappsuccessful, opens the review.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(R.string.mainh_rate_app_message);
                    builder.setPositiveButton(R.string.yes, new StartThreadOnConfirmListener(activity));
                    builder.setNegativeButton(R.string.no, new DismissDialogListener(activity));
                    builder.create().show();
                } else if (!activity.toldFriends) {
                    TellFriendsClickListener.showDialog(activity);
                }
                break;
            }
        }
    }
}
