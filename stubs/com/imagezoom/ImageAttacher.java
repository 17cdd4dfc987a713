// Stand-in for the com.imagezoom zoom library, which no registry serves as a usable jar: a small
// working replacement with the members MainActivityAdapter uses. The image is fitted to its view;
// a pinch zooms it between MIN_ZOOM and MAX_ZOOM, a drag pans it, a tap is reported to the tap
// listener, and each change of the matrix is reported with the rect the image then covers.
package com.imagezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    // Read at every pinch, so values set after construction apply to every attacher.
    public static float MAX_ZOOM = 3.0f;
    public static float MIN_ZOOM = 1.0f;

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    // The zoom and pan on top of the fit of the image to its view.
    private final Matrix userMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnMatrixChangedListener matrixChangeListener;
    private OnPhotoTapListener photoTapListener;
    private float scale = 1.0f;

    public ImageAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float target = Math.max(MIN_ZOOM,
                                Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
                        float factor = target / scale;
                        scale = target;
                        userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        // Only pan and single tap are handled here, so a double tap does not zoom as in the
        // library.
        gestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent first, MotionEvent now, float dx, float dy) {
                        if (scaleDetector.isInProgress()) {
                            return false;
                        }
                        // The pan is not kept within the image's edges, so the image can be
                        // dragged out of view, unlike the library, which holds it in bounds.
                        userMatrix.postTranslate(-dx, -dy);
                        applyMatrix();
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent event) {
                        RectF rect = getDisplayRect(displayMatrix());
                        if (photoTapListener != null && rect.contains(event.getX(), event.getY())) {
                            photoTapListener.onPhotoTap(ImageAttacher.this.imageView,
                                    (event.getX() - rect.left) / rect.width(),
                                    (event.getY() - rect.top) / rect.height());
                        }
                        return true;
                    }
                });
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // While zoomed in, a drag pans the image instead of turning the page.
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(scale > MIN_ZOOM);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        applyMatrix();
    }

    private Matrix displayMatrix() {
        Matrix matrix = new Matrix();
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            matrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()),
                    Matrix.ScaleToFit.CENTER);
        }
        matrix.postConcat(userMatrix);
        return matrix;
    }

    private RectF getDisplayRect(Matrix matrix) {
        RectF rect = new RectF();
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    private void applyMatrix() {
        Matrix matrix = displayMatrix();
        imageView.setImageMatrix(matrix);
        if (matrixChangeListener != null) {
            matrixChangeListener.onMatrixChanged(getDisplayRect(matrix));
        }
    }
}
