package tat.example.ildar.seer.groups;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * On a successful load, attaches a PhotoViewAttacher to the image view and hides the loading indicator.
 * onError leaves the indicator showing.
 */
public final class DialogHideCallback implements com.squareup.picasso.Callback {
    public final Group_Open_Content_Activity.ContentAdapter.ContentHolder holder;

    public DialogHideCallback(Group_Open_Content_Activity.ContentAdapter.ContentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        PhotoViewAttacher attacher = new PhotoViewAttacher(holder.imageView);
        attacher.setZoomable(true);
        attacher.update();
        holder.loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(Exception e) {

    }
}
