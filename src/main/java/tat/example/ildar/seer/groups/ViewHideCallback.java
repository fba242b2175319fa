package tat.example.ildar.seer.groups;

import android.view.View;

/**
 * Once the image loads, enables a ViewAttacher on it and hides the indicator. A load error leaves
 * the indicator visible.
 */
public final class ViewHideCallback implements com.squareup.picasso.Callback {
    public final Group_Open_Content_Activity.ContentAdapter.ContentHolder holder;

    public ViewHideCallback(Group_Open_Content_Activity.ContentAdapter.ContentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        views.ViewAttacher d = new views.ViewAttacher(holder.imageView);
        d.enabled = true;
        d.update();
        d.update();
        holder.loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(Exception e) {

    }
}
