/*
 * Click listener on a city message's quote. It sets openingMessage on the activity and opens the
 * message by its id through City_Messages_List_Activity.openMessage. The flag is set before
 * openMessage is called, so it is already true while the message opens.
 */
package app.callbacks;

import android.view.View;

import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class MessageQuoteClickListener implements View.OnClickListener {

    private final City_Messages_List_Activity.MessageListAdapterHolder holder;
    private final City_Messages_List_Activity.MessageEntry message;
    public MessageQuoteClickListener(City_Messages_List_Activity.MessageListAdapterHolder holder, City_Messages_List_Activity.MessageEntry message) {
        this.holder = holder;
        this.message = message;
    }
    @Override
    public void onClick(View v) {
        City_Messages_List_Activity activity = holder.activity;
        activity.beforeClick();

        activity.openingMessage = true;
        City_Messages_List_Activity.openMessage(activity, message.messageId);
    }

}
