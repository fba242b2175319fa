package app.handlers;

import android.view.View;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.R;

public final class ChatButtonClickListener implements View.OnClickListener {
    public final Main_Activity activity;

    public ChatButtonClickListener(final Main_Activity owner) {
        activity = owner;
    }

    /**
     * Chat opens only after the user list has loaded. If chat is unavailable, the tap is ignored
     * without any message.
     */
    @Override
    public void onClick(final View v) {
        final Main_Activity main = activity;
        main.handleButtonTap();
        if (!main.usersListLoaded) {
            main.showMessage(main.getResources().getString(R.string.list_of_users_is_not_shown_turn_on_the_internet_connection_first_and_wait_while_the_list_will_be_loaded));
            return;
        }
        if (!main.chatAvailable) {
            return;
        }
        // Logged and the indicator hidden before the ad check, so this also happens when the chat
        // is deferred behind an interstitial.
        main.logEvent("open_chat_activity");
        main.chatIndicator.setVisibility(View.GONE);
        if (!main.adsEnabled) {
            main.openChat();
            return;
        }
        // Show an interstitial first; the chat opens once it is closed.
        if (!main.interstitialShown) {
            main.openChatAfterAd = true;
            main.showInterstitial("chat");
            return;
        }
        main.openChat();
    }
}
