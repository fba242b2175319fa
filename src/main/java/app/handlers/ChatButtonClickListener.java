/*
 * Handles the chat button on the main activity. Until the user list has loaded it shows a message
 * and stops. While chat is unavailable it does nothing. Otherwise it logs the event, hides the
 * chat indicator and opens the chat. With ads enabled and no interstitial shown yet, it goes
 * through an interstitial first.
 */
package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

public final class ChatButtonClickListener implements View.OnClickListener {
    public final Main_Activity activity;

    public ChatButtonClickListener(final Main_Activity owner) {
        activity = owner;
    }

    @Override
    public void onClick(final View v) {
        activity.handleButtonTap();
        if (!activity.usersListLoaded) {
            activity.showMessage(activity.getResources().getString(R.string.list_of_users_is_not_shown_turn_on_the_internet_connection_first_and_wait_while_the_list_will_be_loaded));
            return;
        }
        if (!activity.chatAvailable) {
            return;
        }
        activity.logEvent("open_chat_activity");
        activity.chatIndicator.setVisibility(View.GONE);
        if (!activity.adsEnabled) {
            activity.openChat();
            return;
        }
        // Show an interstitial first; the chat opens once it is closed.
        if (!activity.interstitialShown) {
            // The flag must be set before showInterstitial. InterstitialCallback reads it on
            // dismissal, opens the chat and then clears it.
            activity.openChatAfterAd = true;
            activity.showInterstitial("chat");
            return;
        }
        activity.openChat();
    }
}
