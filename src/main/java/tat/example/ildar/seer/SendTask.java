package tat.example.ildar.seer;

/** One send of a message to chosen users (Main_Activity.MessageSender), run by BackgroundSendRunnable. */
public final class SendTask {
    public final Main_Activity.MessageSender sender;
    public final Main_Activity outer;

    public SendTask(Main_Activity.MessageSender sender) {
        this.sender = sender;
        this.outer = sender.activity;
        outer.currentSend = new ProgressHandler(this);
    }
}
