// Stand-in for a zoomable-image attacher (PhotoView's attacher kind): while enabled, pinch zooms and a drag pans the attached ImageView through its image Matrix.
package views;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public final class ViewAttacher extends ScaleGestureDetector.SimpleOnScaleGestureListener implements View.OnTouchListener {
    /** Whether touches zoom and pan the image; update() applies a change. */
    public boolean enabled;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    /** The user's zoom and pan on top of the fit. */
    private final Matrix zoom = new Matrix();
    private float lastX;
    private float lastY;

    @SuppressLint("ClickableViewAccessibility")
    public ViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        imageView.setOnTouchListener(this);
        // The fit depends on the view's size, so it is made again when that changes.
        imageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) update();
        });
    }

    /** Fits the image centred in the view and drops any zoom. */
    public void update() {
        zoom.reset();
        if (enabled && imageView.getDrawable() != null) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            apply();
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!enabled || imageView.getDrawable() == null) return false;
        scaleDetector.onTouchEvent(event);
        // A single finger pans; a pinch is the scale detector's.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
            apply();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float[] values = new float[9];
        zoom.getValues(values);
        // Between the fitted size and three times it.
        float factor = Math.max(1.0f, Math.min(3.0f, values[Matrix.MSCALE_X] * detector.getScaleFactor())) / values[Matrix.MSCALE_X];
        zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        apply();
        return true;
    }

    /** Shows fit plus zoom, keeping the image over the view (no empty border beyond the fit). */
    private void apply() {
        Drawable drawable = imageView.getDrawable();
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        float width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        Matrix draw = new Matrix();
        draw.setRectToRect(image, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        draw.postConcat(zoom);
        draw.mapRect(image);
        float dx = image.width() <= width ? (width - image.width()) / 2 - image.left : Math.min(0, -image.left) + Math.max(0, width - image.right);
        float dy = image.height() <= height ? (height - image.height()) / 2 - image.top : Math.min(0, -image.top) + Math.max(0, height - image.bottom);
        zoom.postTranslate(dx, dy);
        draw.postTranslate(dx, dy);
        imageView.setImageMatrix(draw);
    }
}
