/*
 * Starts sending a message from the main screen: for kind 1 it runs the shared tap handling, then
 * starts a new MessageSender bound to the activity.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;

/** Kind 1 (send button): starts MessageSender, which sends to the chosen receivers. */
public final class SendClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * For kind 1 this must be a Main_Activity, because case 1 casts it.
     */
    public final Object target;

    public SendClickListener(int kind, Object target) {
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
