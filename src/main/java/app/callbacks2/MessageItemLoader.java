/*
 * Builds one message row with a readable date label and adds it to the shared static messagesList.
 * It runs once per item, with itemIndex counting toward itemTotal. For loadMode 0 it rebinds a
 * ConcatAdapter of the header and messages adapters after each item. Otherwise it only appends the
 * item, and in mode 1 the last item announces the inserted range. The last item always records
 * lastMessageId and clears isLoading.
 */
package app.callbacks2;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_Messages_List_Activity;
import strings.StringAppender;

public final class MessageItemLoader implements Runnable {
    public final Group_Messages_List_Activity activity;
    public final long createdAt;
    public final long ageSeconds;
    public final String senderName;
    public final String username;
    public final int avatarType;
    public final String messageIdText;
    public final long messageId;
    public final int position;
    public final int index;
    public final int unreadCount;
    public final int likesCount;
    public final int repostsCount;
    public final String imageUrl;
    public final String videoUrl;
    public final String audioUrl;
    public final String linkUrl;
    public final int attachmentType;
    public final String extraText;
    public final int itemIndex;
    public final int itemTotal;

    public MessageItemLoader(int avatarType, int position, int index, int unreadCount, int likesCount,
                             int repostsCount, int attachmentType, int itemIndex, int itemTotal,
                             long createdAt, long ageSeconds, long messageId,
                             String senderName, String username, String messageIdText,
                             String imageUrl, String videoUrl, String audioUrl, String linkUrl,
                             String extraText, Group_Messages_List_Activity activity) {
        this.activity = activity;
        this.createdAt = createdAt;
        this.ageSeconds = ageSeconds;
        this.senderName = senderName;
        this.username = username;
        this.avatarType = avatarType;
        this.messageIdText = messageIdText;
        this.messageId = messageId;
        this.position = position;
        this.index = index;
        this.unreadCount = unreadCount;
        this.likesCount = likesCount;
        this.repostsCount = repostsCount;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        this.linkUrl = linkUrl;
        this.attachmentType = attachmentType;
        this.extraText = extraText;
        this.itemIndex = itemIndex;
        this.itemTotal = itemTotal;
    }

    @Override
    public final void run() {
        // Shift the server timestamp by the difference between local and server clocks
        long offset = System.currentTimeMillis() - createdAt * 1000L;
        // Example: now at 1,700,000,002,000 ms and createdAt 1,700,000,000 s give an offset of
        // 2,000 ms, so ageSeconds 1,699,999,000 becomes 1,699,999,002,000 ms.
        long messageTime = ageSeconds * 1000L + offset;
        // All formats use the device locale, so "dd MMMM" gives a localized month name.
        Format dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        Format timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Format dateFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());
        // Today's day and the message's day are two-digit day-of-month strings, for example "05".
        String today = dayFormat.format(Long.valueOf(System.currentTimeMillis()));
        String messageDay = dayFormat.format(Long.valueOf(messageTime));
        String time = timeFormat.format(Long.valueOf(messageTime));
        String date = dateFormat.format(Long.valueOf(messageTime));
        String dateLabel;
        // Messages from the last two days are labelled relative to today
        if (System.currentTimeMillis() - messageTime < 172800000L) {
            // Only day-of-month numbers are compared; yesterday's is read off the time a day ago,
            // so day 31 is yesterday on the 1st.
            if (Integer.parseInt(today) == Integer.parseInt(messageDay)) {
                // Example: with now on the 5th at 10:00, a message from the 5th at 08:30 gets
                // today's label plus " 08:30", and one from the 4th at 23:00 takes the yesterday
                // branch.
                dateLabel = activity.getResources().getString(R.string.gmsg_today) + " " + time;
            } else if (messageDay.equals(dayFormat.format(Long.valueOf(System.currentTimeMillis() - 86400000L)))) {
                dateLabel = activity.getResources().getString(R.string.gmsg_yesterday) + " " + time;
            } else {
                // Example: a message 47 hours before 10:00 on the 5th falls on the 3rd at 11:00.
                // It gets the full form: "03" and the month name, the localized "at" word, then
                // "11:00".
                dateLabel = StringAppender.appendAll(new StringBuilder(), date, " ").append(activity.getResources().getString(R.string.gmsg_at))
                        .append(" ").append(time).toString();
            }
        } else {
            // Older messages always get the full form, which never includes the year.
            dateLabel = StringAppender.appendAll(new StringBuilder(), date, " ").append(activity.getResources().getString(R.string.gmsg_at))
                    .append(" ").append(time).toString();
        }
        int loadMode = activity.loadMode;
        ArrayList<Group_Messages_List_Activity.MessageItem> messages = Group_Messages_List_Activity.messagesList;
        // Mode 0 builds a new ConcatAdapter and sets it for every item, so the header adapter's
        // rows always come before the messages.
        if (loadMode == 0) {
            // An empty sender name shows the localized anonymous label.
            String name = senderName.equals("") ? activity.getResources().getString(R.string.gmsg_anonymous) : senderName;
            String messageIdValue = String.valueOf(messageId);
            messages.add(new Group_Messages_List_Activity.MessageItem(dateLabel, name, username, avatarType,
                    messageIdText, messageId, messageIdValue, position, index, unreadCount, likesCount,
                    repostsCount, imageUrl, videoUrl, audioUrl, linkUrl, attachmentType, extraText));
            RecyclerView.Adapter[] adapters = {activity.headerAdapter, activity.messagesAdapter};
            ConcatAdapter concatAdapter = new ConcatAdapter(adapters);
            activity.messagesRecyclerView.setAdapter(concatAdapter);
        } else {
            int size = messages.size();
            String name = senderName.equals("") ? activity.getResources().getString(R.string.gmsg_anonymous) : senderName;
            String messageIdValue = String.valueOf(messageId);
            // Adding at size() appends the item. No adapter notification happens per item; the
            // range is reported once, on the last item.
            messages.add(size, new Group_Messages_List_Activity.MessageItem(dateLabel, name, username, avatarType,
                    messageIdText, messageId, messageIdValue, position, index, unreadCount, likesCount,
                    repostsCount, imageUrl, videoUrl, audioUrl, linkUrl, attachmentType, extraText));
        }
        int lastIndex = itemTotal - 1;
        if (itemIndex == lastIndex) {
            if (activity.loadMode == 1) {
                // insertStart and insertCount are read from the activity, not derived from the
                // items added here, so they must be set before the last item runs.
                activity.messagesAdapter.notifyItemRangeInserted(activity.insertStart, activity.insertCount);
            }
            // messageIdText must be numeric, or parseInt throws and isLoading stays true. Modes
            // other than 0 and 1 still record these values.
            activity.lastMessageId = Integer.parseInt(messageIdText);
            activity.isLoading = false;
        }
    }
}
