/*
 * Runnable that hides the activity's loading view through wrapper.holder.activity; INVISIBLE keeps
 * the view's layout space, unlike GONE.
 */
package app.callbacks2;

import android.view.View;

import tat.example.ildar.seer.groups.GroupItemsCallback;

public final class HideViewTask implements Runnable {
    public final GroupItemsCallback wrapper;

    public HideViewTask(GroupItemsCallback wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        wrapper.holder.activity.loadingView.setVisibility(View.INVISIBLE);
    }

}
