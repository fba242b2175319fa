package com.yandex.mobile.ads.impl;

import androidx.appcompat.app.AlertDialog;

import app.handlers.DialogCancelActivityListener;
import app.handlers.VoiceDialogConfirmListener;
import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

/**
 * The app's own runnable whose action is picked by kind. Kind 1 is posted when Google's
 * text-to-speech engine is missing or cannot speak the device's language: it offers to install it.
 * Yes goes to VoiceDialogConfirmListener, which stores "voiceboolean", and the offer is not made
 * again once that is stored.
 */
public final class J9 implements Runnable {

    public final int kind;
    public final Object target;

    public J9(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Main_Activity activity = (Main_Activity) target;
                if (activity.isFinishing() || activity.settings.getBoolean("voiceboolean", false)) {
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.mainh_voice_title);
                builder.setMessage(R.string.mainh_voice_message);
                builder.setPositiveButton(R.string.yes, new VoiceDialogConfirmListener(activity));
                builder.setNegativeButton(R.string.no, new DialogCancelActivityListener(activity));
                builder.create().show();
                break;
            }
        }
    }
}
