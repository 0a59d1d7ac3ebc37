/*
 * Rounded button drawn like the navigation button but in its own colours, with a single action.
 * Pressing it shows the selected colour. 200 ms later a Handler runnable restores the normal
 * colour and asks MenuListView for pocket change. Paints are created from colour and shadow
 * resources on the first draw.
 */
package com.alriria.display.menulist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.alriria.fishing.R;

public class YellowButton extends View {
    private static final String LOG_TAG = "YellowButton";

    private Paint unselectedPaint;
    private Paint selectedPaint;
    private Handler timeoutHandler;
    private boolean isSelected = false;

    private static final float LEFT_BORDER = 1.0f;
    private static final float TOP_BORDER = 1.0f;
    private static final float RIGHT_BORDER = 6.0f;
    private static final float BOTTOM_BORDER = 5.0f;

    public YellowButton(Context context) {
        super(context);
    }

    public YellowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YellowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initPaint() {
        Resources resources = getResources();
        unselectedPaint = initPaint(R.color.golden, resources);
        selectedPaint = initPaint(R.color.lightFadedGreen, resources);
    }

    private Paint initPaint(int paintColor, Resources resources) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setColor(resources.getColor(paintColor));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        float shadowRadius = resources.getDimension(R.dimen.shadow_radius);
        float shadowWidth = resources.getDimension(R.dimen.shadow_width);
        float shadowHeight = resources.getDimension(R.dimen.shadow_height);

        paint.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (unselectedPaint == null || selectedPaint == null) {
            initPaint();
        }

        // isSelected picks the paint, so the highlight shows only between a press and the delayed
        // reset.
        Paint paint = isSelected ? selectedPaint : unselectedPaint;
        float width = getWidth();
        float height = getHeight();
        RectF borderPos = new RectF(LEFT_BORDER, TOP_BORDER, width
                - RIGHT_BORDER, height - BOTTOM_BORDER);
        // Corner radius follows the height; an 80-pixel-tall button gets a radius of about 13.3.
        float borderCurveRadius = height / 6;
        canvas.drawRoundRect(borderPos, borderCurveRadius, borderCurveRadius,
                paint);
    }

    public void setSelected(boolean selected, final MenuListView menuListView) {
        this.isSelected = selected;
        // Passing false only clears the flag; it neither redraws nor cancels a callback already
        // posted.
        if (!selected) {
            return;
        }

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the UI thread.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSelected = false;
                invalidate();
                menuListView.getPocketChange();
            }
        }, 200);
        // Redraws at once in the selected colour; the runnable redraws again after resetting the
        // flag.
        invalidate();
    }
}
