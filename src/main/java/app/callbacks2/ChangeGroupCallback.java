package app.callbacks2;

import com.squareup.picasso.Callback;
import tat.example.ildar.seer.groups.Group_Change_Activity;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * onSuccess() attaches a PhotoViewAttacher to the loaded group image with zoom off. onError does nothing.
 */
public final class ChangeGroupCallback implements Callback {
    public final Group_Change_Activity activity;

    public ChangeGroupCallback(Group_Change_Activity activity) {
        this.activity=activity;
    }

    @Override
    public void onSuccess() {
        final PhotoViewAttacher attacher=new PhotoViewAttacher(activity.groupImage);
        attacher.setZoomable(false);
        attacher.update();
    }

    @Override
    public void onError(Exception e) {
    }

}
