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

public final class ViewAttacher implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_SCALE = 3.0f;

    /** Whether touches zoom and pan the image; update() applies a change. */
    public boolean enabled;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    /** Fits the image centred in the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the fit. */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private float lastX;
    private float lastY;

    @SuppressLint("ClickableViewAccessibility")
    public ViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        imageView.setOnTouchListener(this);
        // The fit depends on the view's size, so it is made again when the view is laid out anew.
        imageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) update();
        });
    }

    /** Fits the current image to the view and drops any zoom; when not enabled, the image shows centred and fitted as usual. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        if (!enabled || drawable == null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF view = new RectF(0, 0, imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight(),
                imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom());
        baseMatrix.setRectToRect(image, view, Matrix.ScaleToFit.CENTER);
        zoomMatrix.reset();
        apply();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!enabled || imageView.getDrawable() == null) return false;
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A single finger pans the zoomed image; a pinch is the scale detector's.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        float current = values[Matrix.MSCALE_X];
        // The zoom stays between the fitted size and three times it.
        float factor = Math.max(1.0f / current, Math.min(MAX_SCALE / current, detector.getScaleFactor()));
        zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        apply();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        lastX = detector.getFocusX();
        lastY = detector.getFocusY();
    }

    /** Keeps the image over the view (no empty border beyond the fit) and shows it. */
    private void apply() {
        Drawable drawable = imageView.getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(shown);
        float width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = shown.width() <= width ? (width - shown.width()) / 2 - shown.left
                : Math.min(0, -shown.left) + Math.max(0, width - shown.right);
        float dy = shown.height() <= height ? (height - shown.height()) / 2 - shown.top
                : Math.min(0, -shown.top) + Math.max(0, height - shown.bottom);
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(drawMatrix);
    }
}
