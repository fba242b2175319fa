package app.callbacks2;

import J4.e_2;
import V0.k_2;
import tat.example.ildar.seer.groups.Group_Change_Activity;

/**
 * a() builds a k_2 on the activity's context with v false. onError does nothing.
 */
public final class ChangeGroupCallback implements e_2 {
    public final Group_Change_Activity activity;

    public ChangeGroupCallback(Group_Change_Activity activity) {
        this.activity=activity;
    }

    @Override
    public void a() {
        final k_2 dialog=new k_2(activity.context);
        dialog.v=false;
        dialog.j();
        dialog.j();
    }

    @Override
    public void onError() {
    }

}
