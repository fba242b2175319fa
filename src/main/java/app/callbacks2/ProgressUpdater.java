/*
 * Refreshes the sending screen for the task held by a SendMessageCallback. It updates the given
 * progress bar through Group_Create_Message_Activity.updateProgressBar. It then posts an
 * ImageRunnable with code 0 for the image view to the UI thread of the task's activity.
 */
package app.callbacks2;

import android.widget.ImageView;
import android.widget.ProgressBar;

import tat.example.ildar.seer.groups.Group_Create_Message_Activity;
import tat.example.ildar.seer.groups.SendMessageCallback;

public final class ProgressUpdater implements Runnable {

    public final SendMessageCallback callback;
    public final ProgressBar progressBar;
    public final ImageView imageView;

    public ProgressUpdater(SendMessageCallback callback, ProgressBar progressBar, ImageView imageView) {
        this.callback = callback;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // callback.task must already be assigned; a null task throws NullPointerException on the
        // next line.
        final Group_Create_Message_Activity.SendMessageTask task = callback.task;
        Group_Create_Message_Activity.updateProgressBar(task.activity, progressBar);
        task.activity.runOnUiThread(new ImageRunnable(0, imageView));
    }
}
