/*
 * Runnable that turns one message from a server response into a list entry on the city messages
 * screen. It moves the message's timestamp, given in seconds, onto the device clock and builds a
 * date label. It then adds the entry to the top or bottom of the shared static message list,
 * depending on the activity's loadMode, and reattaches the adapter. index and count place the
 * message within its batch: the first and last calls record the boundary message ids, and the last
 * call also clears isLoading.
 */
package app.callbacks;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

public final class MessageItemBuilder implements Runnable {
    public final City_Messages_List_Activity activity;
    /**
     * serverTime and messageTime are both in seconds; run multiplies each by 1000.
     */
    public final long serverTime;
    public final long messageTime;
    public final String text;
    public final String userName;
    public final String messageId;
    public final long userId;
    public final int status;
    public final int gender;
    public final int likes;
    public final int reposts;
    /**
     * Position of this message in its batch of count messages, where 0 is the first and count - 1
     * the last.
     */
    public final int index;
    public final int count;
    public final String avatar;
    public final String cityName;

    public MessageItemBuilder(int status, int gender, int likes, int reposts, int index, int count, long serverTime, long messageTime, long userId, String text, String userName, String messageId, String avatar, String cityName, City_Messages_List_Activity activity) {
        this.activity = activity;
        this.serverTime = serverTime;
        this.messageTime = messageTime;
        this.text = text;
        this.userName = userName;
        this.messageId = messageId;
        this.userId = userId;
        this.status = status;
        this.gender = gender;
        this.likes = likes;
        this.reposts = reposts;
        this.index = index;
        this.count = count;
        this.avatar = avatar;
        this.cityName = cityName;
    }

    @Override
    public final void run() {
        // message time shifted by the difference between the device and server clocks
        long clockOffset = System.currentTimeMillis() - (this.serverTime * 1000);
        // For example, if the device is 5000 ms ahead of serverTime * 1000, a message sent at t
        // seconds is shown at t * 1000 + 5000 ms, which keeps its age right relative to the device
        // clock.
        long messageMillis = (this.messageTime * 1000) + clockOffset;
        Format dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        Format timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // All formats use the device's default locale, so month names in the dd MMMM form follow
        // it.
        Format dateFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());
        String today = dayFormat.format(Long.valueOf(System.currentTimeMillis()));
        String messageDay = dayFormat.format(Long.valueOf(messageMillis));
        String time = timeFormat.format(Long.valueOf(messageMillis));
        String date = dateFormat.format(Long.valueOf(messageMillis));
        String dateText;
        // 172800000 ms is 48 hours. Only younger messages can be labelled Today or Yesterday, and
        // older ones always get the full date. Inside this window the day of month alone is enough
        // to tell today apart.
        if (System.currentTimeMillis() - messageMillis < 172800000) {
            // For example, at 10:00 on the 15th, a message from 09:00 on the 15th reads Today
            // 09:00, while one from 23:00 on the 14th goes on to the Yesterday check.
            if (Integer.parseInt(today) == Integer.parseInt(messageDay)) {
                StringBuilder sb = new StringBuilder();
                sb.append(activity.getResources().getString(R.string.Today));
                sb.append(" ");
                sb.append(time);
                dateText = sb.toString();
            } else {
                // Yesterday's day of month is read off the time a day ago, so it holds across a
                // month boundary too (31 on the 1st).
                if (messageDay.equals(dayFormat.format(Long.valueOf(System.currentTimeMillis() - 86400000L)))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(activity.getResources().getString(R.string.Yesterday));
                    sb.append(" ");
                    sb.append(time);
                    dateText = sb.toString();
                } else {
                    // A message under 48 hours old from neither today nor yesterday lands here,
                    // e.g. 40 hours old at 10:00 on the 15th, which is 18:00 on the 13th.
                    StringBuilder sb = new StringBuilder();
                    sb.append(date);
                    sb.append(" ");
                    sb.append(activity.getResources().getString(R.string.B));
                    sb.append(" ");
                    sb.append(time);
                    dateText = sb.toString();
                }
            }
        } else {
            // The full form is the date, the B string and the time, joined by single spaces.
            StringBuilder sb = new StringBuilder();
            sb.append(date);
            sb.append(" ");
            sb.append(activity.getResources().getString(R.string.B));
            sb.append(" ");
            sb.append(time);
            dateText = sb.toString();
        }
        int loadMode = activity.loadMode;
        ArrayList<City_Messages_List_Activity.MessageEntry> messages = City_Messages_List_Activity.messageList;
        // Modes 0 and 1 insert at the front, so within a batch the message processed last ends up
        // on top.
        if (loadMode == 0) {
            messages.add(0, new City_Messages_List_Activity.MessageEntry(dateText, activity.formatMessageText(text), userName, messageId, userId, String.valueOf(userId), status, gender, likes, reposts, avatar, cityName));
            activity.listView.setAdapter(activity.adapter);
        } else if (loadMode == 1) {
            messages.add(0, new City_Messages_List_Activity.MessageEntry(dateText, activity.formatMessageText(text), userName, messageId, userId, String.valueOf(userId), status, gender, likes, reposts, avatar, cityName));
            activity.listView.setAdapter(activity.adapter);
        } else if (loadMode == 2) {
            if (index == 0) {
                // setAdapter resets the list's scroll, so at the batch's first message the first
                // visible row plus one is saved, and it is restored with setSelection after the
                // last message.
                activity.savedPosition = activity.listView.getFirstVisiblePosition() + 1;
            }
            messages.add(messages.size(), new City_Messages_List_Activity.MessageEntry(dateText, activity.formatMessageText(text), userName, messageId, userId, String.valueOf(userId), status, gender, likes, reposts, avatar, cityName));
            activity.listView.setAdapter(activity.adapter);
            if (index == count - 1) {
                activity.listView.setSelection(activity.savedPosition);
            }
        }
        // firstMessageId comes from the batch's first message unless loadMode is 1; messageId is
        // parsed as an int, so a non-numeric id throws NumberFormatException.
        if (activity.loadMode != 1 && index == 0) {
            activity.firstMessageId = Integer.parseInt(messageId);
        }
        // lastMessageId comes from the batch's last message unless loadMode is 2.
        if (activity.loadMode != 2 && index == count - 1) {
            activity.lastMessageId = Integer.parseInt(messageId);
        }
        // Only the final message clears isLoading, so the flag stays true while earlier entries
        // are still being added.
        if (index == count - 1) {
            activity.isLoading = false;
        }
    }
}
