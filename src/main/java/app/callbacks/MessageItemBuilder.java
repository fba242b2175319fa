package app.callbacks;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.cities.City_Messages_List_Activity;

/**
 * Turns one message from the server into a list entry, formats its date, and places it at the head
 * or tail of messageList depending on loadMode.
 */
public final class MessageItemBuilder implements Runnable {
    public final City_Messages_List_Activity activity;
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
    public final int index;
    public final int count;
    public final String avatar;
    public final String cityName;

    public MessageItemBuilder(int status, int gender, int likes, int reposts, int index, int count, long serverTime, long messageTime, long userId, String text, String userName, String messageId, String avatar, String cityName, City_Messages_List_Activity city_Messages_List_Activity) {
        this.activity = city_Messages_List_Activity;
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
        ArrayList arrayList = City_Messages_List_Activity.messageList;
        City_Messages_List_Activity city_Messages_List_Activity = this.activity;
        // message time shifted by the difference between the device and server clocks
        long currentTimeMillis = System.currentTimeMillis() - (this.serverTime * 1000);
        // Both times arrive in seconds. Example: a server time of 1000 s and a message time of 940
        // s put the message 60 s before the device's current time, whatever the device clock says.
        long messageMillis = (this.messageTime * 1000) + currentTimeMillis;
        Format simpleDateFormat = new SimpleDateFormat("dd", Locale.getDefault());
        Format simpleDateFormat2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Format simpleDateFormat3 = new SimpleDateFormat("dd MMMM", Locale.getDefault());
        String format = simpleDateFormat.format(Long.valueOf(System.currentTimeMillis()));
        String format2 = simpleDateFormat.format(Long.valueOf(messageMillis));
        String format3 = simpleDateFormat2.format(Long.valueOf(messageMillis));
        String format4 = simpleDateFormat3.format(Long.valueOf(messageMillis));
        String dateText;
        // 172800000 ms is 48 hours, so older messages always get the full date.
        if (System.currentTimeMillis() - messageMillis < 172800000) {
            // Only the day of month is compared. Within the 48-hour limit above, an equal day
            // means the same calendar day.
            if (Integer.parseInt(format) == Integer.parseInt(format2)) {
                StringBuilder sb = new StringBuilder();
                sb.append(city_Messages_List_Activity.getResources().getString(R.string.Today));
                sb.append(" ");
                sb.append(format3);
                dateText = sb.toString();
            } else {
                // Yesterday's day of month is read off the time a day ago, so it holds across a
                // month boundary too (31 on the 1st).
                if (format2.equals(simpleDateFormat.format(Long.valueOf(System.currentTimeMillis() - 86400000L)))) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(city_Messages_List_Activity.getResources().getString(R.string.Yesterday));
                    sb2.append(" ");
                    sb2.append(format3);
                    dateText = sb2.toString();
                } else {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(format4);
                    sb3.append(" ");
                    sb3.append(city_Messages_List_Activity.getResources().getString(R.string.B));
                    sb3.append(" ");
                    sb3.append(format3);
                    dateText = sb3.toString();
                }
            }
        } else {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(format4);
            sb4.append(" ");
            sb4.append(city_Messages_List_Activity.getResources().getString(R.string.B));
            sb4.append(" ");
            sb4.append(format3);
            dateText = sb4.toString();
        }
        int loadMode = city_Messages_List_Activity.loadMode;
        ArrayList arrayList2 = City_Messages_List_Activity.messageList;
        String text = this.text;
        String userName = this.userName;
        String messageId = this.messageId;
        long userId = this.userId;
        int status = this.status;
        int gender = this.gender;
        int likes = this.likes;
        int reposts = this.reposts;
        String avatar = this.avatar;
        String cityName = this.cityName;
        int index = this.index;
        int count = this.count;
        // Modes 0 and 1 insert at the head of the list, and mode 2 appends at the end.
        if (loadMode == 0) {
            arrayList2.add(0, new City_Messages_List_Activity.MessageEntry(dateText, city_Messages_List_Activity.formatMessageText(text), userName, messageId, userId, String.valueOf(userId), status, gender, likes, reposts, avatar, cityName));
            // The adapter is set again after every insert so the list redraws with the new entry.
            city_Messages_List_Activity.listView.setAdapter(city_Messages_List_Activity.adapter);
        } else if (loadMode == 1) {
            arrayList2.add(0, new City_Messages_List_Activity.MessageEntry(dateText, city_Messages_List_Activity.formatMessageText(text), userName, messageId, userId, String.valueOf(userId), status, gender, likes, reposts, avatar, cityName));
            city_Messages_List_Activity.listView.setAdapter(city_Messages_List_Activity.adapter);
        } else if (loadMode == 2) {
            if (index == 0) {
                // Before the first appended item, the scroll position is saved so the last item of
                // the batch can restore it.
                city_Messages_List_Activity.savedPosition = city_Messages_List_Activity.listView.getFirstVisiblePosition() + 1;
            }
            arrayList2.add(arrayList2.size(), new City_Messages_List_Activity.MessageEntry(dateText, city_Messages_List_Activity.formatMessageText(text), userName, messageId, userId, String.valueOf(userId), status, gender, likes, reposts, avatar, cityName));
            city_Messages_List_Activity.listView.setAdapter(city_Messages_List_Activity.adapter);
            // Only the last item of a batch restores the saved position.
            if (index == count - 1) {
                city_Messages_List_Activity.listView.setSelection(city_Messages_List_Activity.savedPosition);
            }
        }
        // Mode 1 leaves firstMessageId untouched. messageId must parse as an int, otherwise a
        // NumberFormatException is thrown.
        if (city_Messages_List_Activity.loadMode != 1 && index == 0) {
            city_Messages_List_Activity.firstMessageId = Integer.parseInt(messageId);
        }
        // Mode 2 leaves lastMessageId untouched.
        if (city_Messages_List_Activity.loadMode != 2 && index == count - 1) {
            city_Messages_List_Activity.lastMessageId = Integer.parseInt(messageId);
        }
        // isLoading is cleared only by the last item of the batch, index count − 1.
        if (index == count - 1) {
            city_Messages_List_Activity.isLoading = false;
        }
    }
}
