package com.yandex.mobile.ads.impl;

import app.handlers.AdSetupRunnable;
import tat.example.ildar.seer.Main_Activity;

/** The app's own. Kind 1 (VoiceDialogConfirmListener's thread): opens the speech engine's store page on the UI thread. */
public final class O2_2 implements Runnable {

    public final int kind;
    public final Object target;

    public O2_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Main_Activity activity = (Main_Activity) target;
                activity.runOnUiThread(new AdSetupRunnable(activity, 1));
                break;
            }
        }
    }
}
