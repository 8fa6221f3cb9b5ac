/*
 * Draws into an offscreen layer and erases everything outside the circle with a DST_OUT paint,
 * then composites the layer back. This works for any drawable and scale type. The ring is drawn
 * afterwards on the real canvas, centred half a stroke inside the circle's edge.
 */
package com.lantelio.tanzl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lantelio.tanzl.StyleableIds;

/**
 * Round avatar: the image is drawn as the ImageView draws it, then cut to the largest circle that
 * fits inside the padding, with an optional ring of border_width in border_color.
 */
public class CircleImageView extends ImageView {
    private int borderWidth;
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path maskPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.CircleImageView);
        // The default of 0 means no ring is drawn.
        borderWidth = array.getDimensionPixelSize(StyleableIds.CircleImageView_border_width, 0);
        int borderColor = array.getColor(StyleableIds.CircleImageView_border_color, Color.BLACK);
        array.recycle();
        // Clears everything outside the circle.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        // Example: a 100x80 view with padding 10 on each side gives 80x60, radius 30 and centre
        // (50,40).
        float radius = Math.min(width, height) / 2f;

        // The layer confines the erase to this view's own drawing. Without it, DST_OUT would also
        // clear the background and whatever lies behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        maskPath.reset();
        maskPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // Inverse fill covers everything outside the circle, which is exactly the area to erase.
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(maskPath, maskPaint);
        // Restoring the layer composites the masked image onto the real canvas.
        canvas.restoreToCount(layer);

        if (borderWidth > 0) {
            // The stroke is centred on its path, so pulling the radius in by half the width keeps
            // the ring inside the circle. Width 4 at radius 30 draws at 28 and covers 26 to 30.
            canvas.drawCircle(centerX, centerY, radius - borderWidth / 2f, borderPaint);
        }
    }
}
