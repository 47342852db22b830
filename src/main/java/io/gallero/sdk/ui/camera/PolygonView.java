/*
 * Keeps a polygon, an ok flag and an auto-snap progress, and each setter stores its value and asks
 * for a redraw. onDraw scales the corners by the view size and fills and strokes the closed path
 * in the colours ok selects. It then draws the progress as a line along the first edge. One Paint
 * is reused for every pass, so each pass sets every property it relies on.
 */
package io.gallero.sdk.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the detected document's polygon (corners relative to the view, 0..1) in the OK or the
 * not-OK colours, with the auto-snapping progress along its outline.
 */
public class PolygonView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PointF> polygon = new ArrayList<>();
    private boolean ok;
    private float autoSnapProgress;
    private int strokeColor = Color.WHITE;
    private int strokeColorOK = Color.GREEN;
    private int strokeWidth = 3;
    private int cornerRadius;
    private int fillColor = Color.TRANSPARENT;
    private int fillColorOK = Color.TRANSPARENT;
    private int autoSnappingProgressStrokeColor = Color.YELLOW;
    private int autoSnappingProgressStrokeWidth = 3;
    private boolean autoSnapProgressEnabled = true;
    private boolean drawShadows;

    public PolygonView(Context context) {
        super(context);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPolygon(List<PointF> polygon, boolean ok) {
        // The list is kept by reference and read on each draw, so it must not be null, and edits
        // to it appear at the next redraw.
        this.polygon = polygon;
        this.ok = ok;
        invalidate();
    }

    public boolean isOk() {
        return ok;
    }

    public float getAutoSnapProgress() {
        return autoSnapProgress;
    }

    public void setAutoSnapProgress(float autoSnapProgress) {
        this.autoSnapProgress = autoSnapProgress;
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public int getStrokeColorOK() {
        return strokeColorOK;
    }

    public void setStrokeColorOK(int strokeColorOK) {
        this.strokeColorOK = strokeColorOK;
        invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public int getFillColorOK() {
        return fillColorOK;
    }

    public void setFillColorOK(int fillColorOK) {
        this.fillColorOK = fillColorOK;
        invalidate();
    }

    public int getAutoSnappingProgressStrokeColor() {
        return autoSnappingProgressStrokeColor;
    }

    public void setAutoSnappingProgressStrokeColor(int autoSnappingProgressStrokeColor) {
        this.autoSnappingProgressStrokeColor = autoSnappingProgressStrokeColor;
        invalidate();
    }

    public int getAutoSnappingProgressStrokeWidth() {
        return autoSnappingProgressStrokeWidth;
    }

    public void setAutoSnappingProgressStrokeWidth(int autoSnappingProgressStrokeWidth) {
        this.autoSnappingProgressStrokeWidth = autoSnappingProgressStrokeWidth;
        invalidate();
    }

    public boolean isAutoSnapProgressEnabled() {
        return autoSnapProgressEnabled;
    }

    public void setAutoSnapProgressEnabled(boolean autoSnapProgressEnabled) {
        this.autoSnapProgressEnabled = autoSnapProgressEnabled;
        invalidate();
    }

    public boolean isDrawShadows() {
        return drawShadows;
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    /** The colour the outline is drawn in now. */
    public int getCurrentStrokeColor() {
        return ok ? strokeColorOK : strokeColor;
    }

    /** The colour the polygon is filled with now. */
    public int getCurrentFillColor() {
        return ok ? fillColorOK : fillColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fewer than three corners draw nothing; this guard also makes sure that polygon.get(1)
        // below exists.
        if (polygon.size() < 3) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < polygon.size(); i++) {
            PointF p = polygon.get(i);
            if (i == 0) {
                // Corners are fractions of the view, so (0.5, 0.25) in a 400×800 view lands at
                // (200, 200).
                path.moveTo(p.x * getWidth(), p.y * getHeight());
            } else {
                path.lineTo(p.x * getWidth(), p.y * getHeight());
            }
        }
        path.close();
        // Setting null when the radius is zero clears a corner effect left on the shared paint by
        // an earlier draw.
        paint.setPathEffect(cornerRadius > 0 ? new CornerPathEffect(cornerRadius) : null);
        // A shadow radius of 0 removes the shadow layer, which again undoes an earlier setting on
        // the reused paint.
        paint.setShadowLayer(drawShadows ? 4f : 0f, 0f, 0f, Color.BLACK);
        // The fill is drawn first so the outline lies on top of it; with the default transparent
        // fills only the outline shows.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getCurrentFillColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(getCurrentStrokeColor());
        canvas.drawPath(path, paint);
        // Progress is drawn only when it is enabled and above zero. Nothing clamps it, so a value
        // of 1 ends exactly at the second corner.
        if (autoSnapProgressEnabled && autoSnapProgress > 0f) {
            paint.setStrokeWidth(autoSnappingProgressStrokeWidth);
            paint.setColor(autoSnappingProgressStrokeColor);
            PointF a = polygon.get(0);
            PointF b = polygon.get(1);
            // The line runs from corner 0 toward corner 1 by the progress fraction. With corners
            // (0.1, 0.2) and (0.9, 0.2), progress 0.5 and a 1000×500 view, it goes from (100, 100)
            // to (500, 100). The corner effect and shadow set above still apply to it.
            canvas.drawLine(a.x * getWidth(), a.y * getHeight(),
                    (a.x + (b.x - a.x) * autoSnapProgress) * getWidth(),
                    (a.y + (b.y - a.y) * autoSnapProgress) * getHeight(), paint);
        }
    }
}
