/*
 * Fills everything outside the rectangle from finderRect with the overlay colour and strokes that
 * rectangle's border. The rectangle is recomputed from the current size on each draw, so it
 * follows size and ratio changes without any stored geometry.
 */
package io.gallero.sdk.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Darkens the preview around a centred finder hole, outlined in the stroke colour. The hole takes
 * the first required aspect ratio that fits.
 */
public class FinderOverlayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Alpha 128 of 255 makes the default overlay a roughly half-opaque black.
     */
    private int overlayColor = Color.argb(128, 0, 0, 0);
    private int strokeColor = Color.WHITE;
    private int strokeWidth = 4;
    private List<FinderAspectRatio> requiredAspectRatios = new ArrayList<>();

    public FinderOverlayView(Context context) {
        super(context);
    }

    public FinderOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setRequiredAspectRatios(List<FinderAspectRatio> requiredAspectRatios) {
        // The caller's list itself is kept, not a copy, and it must not be null because finderRect
        // reads it on every draw. Only its first element is ever used.
        this.requiredAspectRatios = requiredAspectRatios;
        requestLayout();
        invalidate();
    }

    /**
     * The finder hole for a view of the given size: 80% of the width, shaped by the first aspect
     * ratio (a square without one).
     */
    public RectF finderRect(int viewWidth, int viewHeight) {
        double ratio = requiredAspectRatios.isEmpty() ? 1.0 : requiredAspectRatios.get(0).getRatio();
        float w = viewWidth * 0.8f;
        float h = (float) (w / ratio);
        // If the height derived from the width is too tall, the height is capped at 80% of the
        // view height and the width follows from the ratio. In a 1000×500 view with a square
        // finder, w=800 gives h=800, which exceeds 400, so h=400, w=400, left=300 and top=50.
        if (h > viewHeight * 0.8f) {
            h = viewHeight * 0.8f;
            w = (float) (h * ratio);
        }
        float left = (viewWidth - w) / 2f;
        float top = (viewHeight - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF hole = finderRect(getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(overlayColor);
        // The left and right bands span only the hole's height, so the four bands never overlap
        // and a translucent overlay colour stays even instead of doubling in the corners.
        canvas.drawRect(0, 0, getWidth(), hole.top, paint);
        canvas.drawRect(0, hole.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, hole.top, hole.left, hole.bottom, paint);
        canvas.drawRect(hole.right, hole.top, getWidth(), hole.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        // The stroke is centred on the hole's edge, so half of strokeWidth lies over the overlay
        // and half inside the hole.
        canvas.drawRect(hole, paint);
    }
}
