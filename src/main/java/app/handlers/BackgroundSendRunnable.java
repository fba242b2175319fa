/*
 * Holds the arguments for one message send and replays them when run. It reads the sender's
 * activity from the task only at run time, queues a UI update with runOnUiThread, and then calls
 * the main activity's static sendMessage with the stored receivers, name, photo and ids.
 */
package app.handlers;

import androidx.appcompat.app.AlertDialog;

import tat.example.ildar.seer.Main_Activity;
import tat.example.ildar.seer.SendTask;

/**
 * Posts the task's UI update, then sends the message through
 * {@link Main_Activity#sendMessage}.
 */
public final class BackgroundSendRunnable implements Runnable {

    public final SendTask host;
    public final AlertDialog alertDialog;
    public final int numToSend;
    public final String receiverIp1;
    public final String receiverIp2;
    public final String receiverIp3;
    public final String myName;
    public final String myPhoto;
    public final String recvId1;
    public final String recvId2;

    public BackgroundSendRunnable(
            SendTask host,
            AlertDialog alertDialog,
            int numToSend,
            int count,
            String receiverIp1,
            String receiverIp2,
            String receiverIp3,
            String myId,
            String myName,
            String myPhoto,
            String recvId1,
            String recvId2
    ) {
        this.host = host;
        this.alertDialog = alertDialog;
        this.numToSend = numToSend;
        this.receiverIp1 = receiverIp1;
        this.receiverIp2 = receiverIp2;
        this.receiverIp3 = receiverIp3;
        this.myName = myName;
        this.myPhoto = myPhoto;
        this.recvId1 = recvId1;
        this.recvId2 = recvId2;
    }

    @Override
    public void run() {
        final Main_Activity.MessageSender sender = host.sender;
        // Called off the UI thread, this only queues SendProgressOrKeyboardRunnable in mode 3 and
        // does not wait for it. The send below can therefore start before the update runs.
        sender.activity.runOnUiThread(new SendProgressOrKeyboardRunnable(3, host));
        try {
            // An ArrayIndexOutOfBoundsException from the send is swallowed and ends the run
            // quietly. Any other exception still propagates.
            Main_Activity.sendMessage(
                    sender.activity,
                    alertDialog, numToSend,
                    receiverIp1, receiverIp2, receiverIp3,
                    myName, myPhoto,
                    recvId1, recvId2
            );
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }
}
