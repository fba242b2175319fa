package tat.example.ildar.seer;

/**
 * One send of a message to chosen users (Main_Activity.MessageSender): the sender, its activity
 * and the handler that takes the server's answer back to the UI thread. BackgroundSendRunnable
 * runs it.
 */
public final class SendTask {
    public final Main_Activity.MessageSender sender;
    public final Main_Activity outer;
    public final ProgressHandler progress;

    public SendTask(Main_Activity.MessageSender sender) {
        this.sender = sender;
        this.outer = sender.this$0;
        this.progress = new ProgressHandler(this);
        // Main_Activity.sendMessage reports to the handler of the send in progress.
        outer.currentSend = progress;
    }
}
