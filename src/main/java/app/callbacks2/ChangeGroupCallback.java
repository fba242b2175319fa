package app.callbacks2;

import com.squareup.picasso.Callback;
import views.ViewAttacher;
import tat.example.ildar.seer.groups.Group_Change_Activity;

/**
 * onSuccess() attaches a ViewAttacher to the loaded group image with zoom off. onError does nothing.
 */
public final class ChangeGroupCallback implements Callback {
    public final Group_Change_Activity activity;

    public ChangeGroupCallback(Group_Change_Activity activity) {
        this.activity=activity;
    }

    @Override
    public void onSuccess() {
        final ViewAttacher dialog=new ViewAttacher(activity.groupImage);
        dialog.enabled=false;
        dialog.update();
        dialog.update();
    }

    @Override
    public void onError(Exception e) {
    }

}
