package com.google.android.material.textfield;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** The app's own. Kind 1 (send button): starts MessageSender, which sends to the chosen receivers. */
public final class o_2 implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public o_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                Main_Activity activity = (Main_Activity) target;
                activity.handleButtonTap();
                Main_Activity.MessageSender.start(activity.new MessageSender());
                break;
            }
        }
    }
}
