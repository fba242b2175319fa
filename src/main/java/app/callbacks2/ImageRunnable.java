/*
 * Restores a slot's image to full opacity once its upload is done; any kind but 0 does nothing.
 */
package app.callbacks2;

import android.widget.ImageView;

/**
 * Runnable whose action is picked by kind.
 */
public final class ImageRunnable implements Runnable {

    public final int kind;
    public final ImageView imageView;

    /** kind 0: a slot's picture was sent and shows whole again (it was dimmed while it went out). */
    public ImageRunnable(int kind, ImageView imageView) {
        this.kind = kind;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Alpha 1.0 is fully opaque, which undoes the dimming applied while the picture
                // was being sent.
                imageView.setAlpha(1.0f);
                break;
            }
        }
    }
}
