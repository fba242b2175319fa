/*
 * Pairs a MessageSender with its activity, and on construction installs a new ProgressHandler for
 * itself as the activity's currentSend, replacing any earlier one.
 */
package tat.example.ildar.seer;

/** One send of a message to chosen users (Main_Activity.MessageSender), run by BackgroundSendRunnable. */
public final class SendTask {
    public final Main_Activity.MessageSender sender;
    public final Main_Activity activity;

    public SendTask(Main_Activity.MessageSender sender) {
        this.sender = sender;
        this.activity = sender.activity;
        activity.currentSend = new ProgressHandler(this);
    }
}
