package tat.example.ildar.seer.groups;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Once the image loads, enables a PhotoViewAttacher on it and hides the indicator. A load error leaves
 * the indicator visible.
 */
public final class ViewHideCallback implements com.squareup.picasso.Callback {
    public final Group_Open_Content_Activity.ContentAdapter.ContentHolder holder;

    public ViewHideCallback(Group_Open_Content_Activity.ContentAdapter.ContentHolder holder) {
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
