package app.callbacks2;

import android.widget.ImageView;

/**
 * Runnable whose action is picked by kind.
 */
public final class ImageRunnable implements Runnable {

    public final int kind;
    public final ImageView imageView;

    /**
     * @param kind      0 = the picture has been sent: it is shown at full opacity again (it is
     *                  dimmed to 0.5 while it goes out).
     * @param imageView the picture of one attachment slot.
     */
    public ImageRunnable(int kind, ImageView imageView) {
        this.kind = kind;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                imageView.setAlpha(1.0f);
                break;
            }
        }
    }
}
