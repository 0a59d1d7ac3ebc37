/*
 * An ImageView that paints a shadowed rectangle slightly inset from its edges and then draws the
 * image on top. It sizes itself from the offered width while keeping the drawable's aspect ratio.
 * onMeasure caps how far the image may be scaled according to screen size, and onDraw creates the
 * shadow paint on first use.
 */
package com.alriria.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ShadowImage extends ImageView {

    private static final String LOG_TAG = "ShadowImage";
    private static final float MAX_MAGNIFICATION = 0.84f;
    private static final float MAX_LARGE_MAGNIFICATION = 1.5f;
    private static final float MAX_XLARGE_MAGNIFICATION = 2f;
    private static final float LEFT_BORDER = 8f;
    private static final float TOP_BORDER = 10f;
    private static final float RIGHT_BORDER = 6f;
    private static final float BOTTOM_BORDER = 9f;
    private static final float SHADOW_RADIUS = 5f;

    private Paint shadowPaint;
    /**
     * onMeasure raises this to 1.5 on large screens or 2 on extra-large ones, and it is never
     * lowered again.
     */
    private float maxMagnification = MAX_MAGNIFICATION;

    public ShadowImage(Context context) {
        super(context);
    }

    public ShadowImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShadowImage(Context context, AttributeSet attr) {
        super(context, attr);
    }

    private void initPaint() {
        shadowPaint = new Paint();

        // Shadow layers need a software layer to be drawn.
        try {
            setLayerType(1, shadowPaint);
        } catch (Exception ex) {

        } catch (Error er) {

        }

        // Runs even when setLayerType failed, because both catches swallow the failure.
        shadowPaint.setShadowLayer(SHADOW_RADIUS, 0, 0, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (shadowPaint == null) {
            initPaint();
        }

        float width = getWidth();
        float height = getHeight();

        // Insets are 8, 10, 6 and 9 pixels, so in a 300x200 view the rectangle spans (8,10) to
        // (294,191).
        RectF area = new RectF(LEFT_BORDER, TOP_BORDER, width - RIGHT_BORDER, height - BOTTOM_BORDER);

        c.drawRect(area, shadowPaint);

        // Drawing the rectangle first means the image is painted over it.
        super.onDraw(c);
    }

    @Override
    protected void onMeasure(int wMS, int hMS) {
        Context context = getContext();

        boolean xlarge = Util.hasXLargeScreen(context);
        boolean large = Util.hasLargeScreen(context);

        if (xlarge) {
            maxMagnification = MAX_XLARGE_MAGNIFICATION;
        } else if (large) {
            maxMagnification = MAX_LARGE_MAGNIFICATION;
        }

        int width = View.MeasureSpec.getSize(wMS);
        // With no drawable, the measured height stays 0.
        int height = 0;

        Drawable image = getDrawable();

        if (image != null) {
            int imageHeight = image.getIntrinsicHeight();
            int imageWidth = image.getIntrinsicWidth();
            // Float division. For width 480 and image 300x200: 480 / 300 = 1.6, which is above
            // 0.84, so width becomes 252 and height becomes 252 * 200 / 300 = 168. Under the 1.5
            // cap, widths more than 1.5 times the image width are reduced.
            float magnification = (float) width / imageWidth;

            if (magnification > maxMagnification) {
                width = (int)(imageWidth * maxMagnification);
            }

            height = (width * imageHeight) / imageWidth;
        }

        setMeasuredDimension(width, height);
    }
}
