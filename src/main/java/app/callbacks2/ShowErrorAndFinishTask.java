/*
 * Posts a map error message to the UI thread through UiMessageTask with kind 1, then finishes the
 * map activity reached through wrapper.task.
 */
package app.callbacks2;

import app.util.UiMessageTask;
import tat.example.ildar.seer.R;
import tat.example.ildar.seer.groups.Group_HashTag_Map_Activity;
import tat.example.ildar.seer.groups.MapTaskHolder;

public final class ShowErrorAndFinishTask implements Runnable {
    public final MapTaskHolder wrapper;

    public ShowErrorAndFinishTask(MapTaskHolder wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        final Group_HashTag_Map_Activity.MapTask task = wrapper.task;
        task.activity.runOnUiThread(new UiMessageTask(
                1,task.activity,
                task.activity.getResources().getString(R.string.group_hashtag_map_error)));
        // finish is called on this thread straight after runOnUiThread returns.
        task.activity.finish();
    }

}
