/*
 * Custom-drawn rounded button that shows a highlight colour when pressed. After a 200 ms delay on
 * a Handler it clears the highlight and calls back into MenuListView. Three entry points choose
 * the callback: continue, back and try-it. Paints are built lazily on the first draw from colour
 * and shadow-dimension resources, and isSelected decides which paint onDraw uses. Each press sets
 * the flag and invalidates to show the highlight; the posted runnable resets the flag and
 * invalidates again.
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

public class NavigationButton extends View {
    private static final String LOG_TAG = "NavigationButton";

    private static final float LEFT_BORDER = 1.0f;
    private static final float TOP_BORDER = 1.0f;
    private static final float RIGHT_BORDER = 6.0f;
    private static final float BOTTOM_BORDER = 5.0f;

    private Paint unselectedPaint;
    private Paint selectedPaint;
    /**
     * Created on the first press; new Handler() binds to the calling thread's Looper, so presses
     * must come from a thread that has one, normally the UI thread.
     */
    private Handler timeoutHandler;
    private boolean isSelected = false;

    public NavigationButton(Context context) {
        super(context);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initPaint() {
        Resources resources = getResources();
        unselectedPaint = initPaint(R.color.darkFadedBlue, resources);
        selectedPaint = initPaint(R.color.lightSkyBlue, resources);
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
        // The paints need Resources, so they are built here on the first draw rather than in the
        // constructors.
        if (unselectedPaint == null || selectedPaint == null) {
            initPaint();
        }

        Paint paint = isSelected ? selectedPaint : unselectedPaint;
        float width = getWidth();
        float height = getHeight();
        RectF borderPos = new RectF(LEFT_BORDER, TOP_BORDER, width
                - RIGHT_BORDER, height - BOTTOM_BORDER);
        // Radius follows the height: a 200x60 view draws a rectangle from 1,1 to 194,55 with a
        // corner radius of 10.
        float borderCurveRadius = height / 6;
        canvas.drawRoundRect(borderPos, borderCurveRadius, borderCurveRadius,
                paint);
    }

    public void continueSelected(final MenuListView menuListView) {
        setSelected(true, menuListView, true);
    }

    public void backSelected(final MenuListView menuListView) {
        setSelected(true, menuListView, false);
    }

    public void tryItSelected(final MenuListView menuListView) {
        this.isSelected = true;

        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        // Each press posts its own runnable, so rapid repeated presses can fire onTryIt more than
        // once.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSelected = false;
                invalidate();
                menuListView.onTryIt();
            }
        }, 200);
        invalidate();

    }

    /**
     * Passing false only clears the flag, with no redraw and nothing posted; the public callers
     * always pass true.
     */
    private void setSelected(boolean selected, final MenuListView menuListView,
            final boolean continueSelected) {
        this.isSelected = selected;
        if (!selected) {
            return;
        }

        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSelected = false;
                invalidate();
                if (continueSelected) {
                    menuListView.onContinue();

                } else {
                    menuListView.onBack();
                }
            }
        }, 200);
        invalidate();
    }
}
